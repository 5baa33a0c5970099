/*
 * Checks the splash ActivityMain. The first run stores settings under appsetting and opens
 * ActivityHome2 with the login on top. A later run with no reachable server still opens home after
 * its delay on the cached settings, and a splash destroyed before then opens nothing. The
 * app.server property is put back in finally so other tests keep it.
 */
package com.renvino.mapp216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvino.appear.demo.activities.ActivityHome2;
import com.renvino.appear.demo.fragments.FragmentLogin;
import com.renvino.appear.demo.helpers.Preference;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {
    @Test
    public void firstRunDownloadsSettingsThenOpensHome() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(Preference.getInstance(main).getString("appsetting").contains("216"));
        ActivityHome2 home = follow(main, ActivityHome2.class);
        assertEquals("216", home.getAppId());
        assertTrue(top(home) instanceof FragmentLogin);
    }

    @Test
    public void laterRunWaitsThreeSecondsOnTheCachedSettings() {
        ActivityMain first = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The first run is needed only for its cached settings; its intent is taken off the queue,
        // not followed.
        waitFor(() -> shadowOf(first).getNextStartedActivity() != null);
        // No server now: the later run goes on with what the first one cached.
        String server = System.setProperty("app.server", "http://127.0.0.1:1");
        try {
            ActivityMain later = Robolectric.buildActivity(ActivityMain.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
            assertNull(shadowOf(later).peekNextStartedActivity());
            // 2900 ms and then 200 more: nothing has started before, and home has started after,
            // so the start falls between 2900 and 3100 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            follow(later, ActivityHome2.class);

            // a splash closed before its time is up opens nothing
            ActivityController<ActivityMain> closed = Robolectric.buildActivity(ActivityMain.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            closed.pause().stop().destroy();
            // Destroyed at 1000 ms and then idled to 4000 ms, past the point where a live splash
            // opens home.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            assertNull(shadowOf(closed.get()).peekNextStartedActivity());
        } finally {
            System.setProperty("app.server", server);
        }
    }
}

/*
 * Drives the drawer flow under Robolectric. Tapping the hamburger on home starts ActivityDrawer
 * for a result; the test builds that drawer from the captured intent, clicks a row, and hands the
 * drawer's result code and intent back to home, whose top fragment then shows the chosen screen.
 * openDrawer runs once per test, and choose reuses its request for each pick. A logged-in member
 * comes from the "appsuser" preference written before home is built.
 */
package com.renvino.mapp216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.renvino.appear.R;
import com.renvino.appear.demo.TestParallax.FragmentHome2;
import com.renvino.appear.demo.activities.ActivityDrawer;
import com.renvino.appear.demo.activities.ActivityHome2;
import com.renvino.appear.demo.fragments.FragmentB;
import com.renvino.appear.demo.fragments.FragmentLogin;
import com.renvino.appear.demo.fragments.FragmentProfile;
import com.renvino.appear.demo.helpers.Preference;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class DrawerTest extends AppTest {
    @Test
    public void drawerOpensTheChosenEntry() {
        ActivityHome2 home = home();
        ShadowActivity.IntentForResult open = openDrawer(home);
        ActivityDrawer drawer = Robolectric.buildActivity(ActivityDrawer.class, open.intent).setup().get();
        ListView lv = drawer.findViewById(R.id.lv);
        // A guest sees 14 rows, one per menu entry, with News at row 2.
        assertEquals(14, lv.getAdapter().getCount());
        assertEquals("News", ((TextView) lv.getChildAt(2).findViewById(R.id.tv)).getText().toString());

        choose(home, open, 2);
        assertTrue(top(home) instanceof FragmentB);
        assertEquals("News", ((FragmentB) top(home)).title);
    }

    @Test
    public void loggedInDrawerHasProfileAndLogout() {
        // a member logged in earlier: the account as the login stored it
        Preference.getInstance(RuntimeEnvironment.getApplication()).setString("appsuser",
                "{\"macc_id\":\"1\",\"macc_full_name\":\"Demo User\",\"macc_email\":\"demo@example.com\"}");
        // The account is stored before home() runs so the drawer shows the member rows.
        ActivityHome2 home = home();
        ShadowActivity.IntentForResult open = openDrawer(home);
        ActivityDrawer drawer = Robolectric.buildActivity(ActivityDrawer.class, open.intent).setup().get();
        ListView lv = drawer.findViewById(R.id.lv);
        // Two rows more than a guest: the profile row at 0, which moves News from row 2 to row 3,
        // and logout at row 15.
        assertEquals(16, lv.getAdapter().getCount());
        assertEquals("Demo User", ((TextView) lv.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

        // closing hands back no entry
        drawer.findViewById(R.id.rlClose).performClick();
        // Home still receives the close result and keeps FragmentHome2 on top.
        shadowOf(home).receiveResult(open.intent, shadowOf(drawer).getResultCode(), shadowOf(drawer).getResultIntent());
        assertTrue(top(home) instanceof FragmentHome2);

        choose(home, open, 0);
        assertTrue(top(home) instanceof FragmentProfile);
        choose(home, open, 3);
        assertEquals("News", ((FragmentB) top(home)).title);
        // an entry picked again after another one is the same screen, shown anew
        choose(home, open, 4);
        choose(home, open, 3);
        assertEquals("News", ((FragmentB) top(home)).title);
        // Row 15 logs out: home shows FragmentLogin and "appsuser" is stored as an empty string.
        choose(home, open, 15);
        assertTrue(top(home) instanceof FragmentLogin);
        assertEquals("", Preference.getInstance(home).getString("appsuser"));
    }

    /** Taps the hamburger and lets the wave run; returns the drawer request. */
    private static ShadowActivity.IntentForResult openDrawer(ActivityHome2 home) {
        home.findViewById(R.id.content_hamburger).performClick();
        // The request is read only after the main looper has run 400 ms of posted work, so the
        // drawer start queued by the click has happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // getNextStartedActivityForResult takes the request off the queue; it is returned so
        // choose can rebuild the drawer from the same intent each time.
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivityDrawer.class.getName(), open.intent.getComponent().getClassName());
        return open;
    }

    /** Opens the drawer from the request, taps the row and hands its result back to home. */
    private static void choose(ActivityHome2 home, ShadowActivity.IntentForResult open, int row) {
        ActivityDrawer drawer = Robolectric.buildActivity(ActivityDrawer.class, open.intent).setup().get();
        ListView lv = drawer.findViewById(R.id.lv);
        // getChildAt counts only laid-out rows, so the row index is shifted by the first visible
        // position; row is also passed as both position and id.
        lv.performItemClick(lv.getChildAt(row - lv.getFirstVisiblePosition()), row, row);
        // Picking a row finishes the drawer, which must hold before its result is read.
        assertTrue(drawer.isFinishing());
        shadowOf(home).receiveResult(open.intent, shadowOf(drawer).getResultCode(), shadowOf(drawer).getResultIntent());
    }
}

package com.renvino.mapp216;

import static org.junit.Assert.assertTrue;

import com.renvino.appear.demo.activities.ActivityHome2;
import com.renvino.appear.demo.fragments.FragmentLogin;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
    @Test
    public void firstRunDownloadsSettingsThenOpensHome() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        ActivityHome2 home = follow(main, ActivityHome2.class);
        assertTrue(top(home) instanceof FragmentLogin);
    }
}

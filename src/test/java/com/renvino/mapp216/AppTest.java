package com.renvino.mapp216;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.renvino.appear.demo.TestParallax.FragmentHome2;
import com.renvino.appear.demo.activities.ActivityHome2;
import com.renvino.appear.demo.helpers.Preference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in server from stubs/server once and points the app's requests at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            String java = System.getProperty("java.home") + "/bin/java";
            server = new ProcessBuilder(java, "stubs/server/StubServer.java", "0")
                    .directory(new File(System.getProperty("user.dir"))).redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
            String line = out.readLine();
            System.setProperty("app.server", line.substring(line.indexOf("http://")));
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        }
    }

    /** Each test is a new start of the app's process: the kept Preference goes with the old one. */
    @Before
    public void newProcess() throws Exception {
        Field pref = Preference.class.getDeclaredField("pref");
        pref.setAccessible(true);
        pref.set(null, null);
    }

    /**
     * Runs the main looper, its clock going on 20 ms a step, while the app's requests come back,
     * until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        throw new AssertionError("timed out");
    }

    /** Starts the activity that the given activity asked for, as the system would. */
    public static <T extends AppCompatActivity> T follow(AppCompatActivity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("did not start " + type.getSimpleName() + ": " + next);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Launches the app as its launcher does (login not asked for), lets the splash download the
     * settings and returns the home screen once its menu shows.
     */
    public static ActivityHome2 home() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class).putExtra("isallowlogin", false);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, launch).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityHome2 home = follow(main, ActivityHome2.class);
        waitFor(() -> top(home) instanceof FragmentHome2 && top(home).getView() != null);
        return home;
    }

    /** The fragment on top of the activity's container. */
    public static Fragment top(AppCompatActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> list = activity.getSupportFragmentManager().getFragments();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Back, as the user presses it, and the screen below once shown. */
    public static void back(ActivityHome2 home) {
        home.onBackPressed();
        top(home);
    }

    public static Preference pref() {
        return Preference.getInstance(RuntimeEnvironment.getApplication());
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Whether a shown text view below v reads text. */
    public static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView) return text.equals(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}

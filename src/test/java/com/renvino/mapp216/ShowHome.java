/*
 * Walks from launch to the home screen and saves a picture of it. It follows ActivityMain's
 * started activity into ActivityHome2, logs in through its fields, and lets the main looper run
 * before drawing the decor view into a bitmap. NATIVE graphics mode makes the Canvas hold real
 * pixels.
 */
package com.renvino.mapp216;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.renvino.appear.R;
import com.renvino.appear.demo.TestParallax.FragmentHome2;
import com.renvino.appear.demo.activities.ActivityHome2;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches ActivityMain as the launcher does, lets the splash through,
 * logs in with the stand-in server's account and writes the home screen to target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowHome extends AppTest {
    @Test
    public void start() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityHome2 home = follow(main, ActivityHome2.class);
        waitFor(() -> home.findViewById(R.id.btnLogin) != null);
        ((EditText) home.findViewById(R.id.edtEmail)).setText("demo@example.com");
        ((EditText) home.findViewById(R.id.edtPass)).setText("secret");
        home.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> top(home) instanceof FragmentHome2);
        long end = System.currentTimeMillis() + 3000;
        // At most 60 passes of 50 ms sleep fit in 3000 ms, so the paused main looper advances up
        // to about 6 s, while the sleeps give other threads time to post their results.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View screen = home.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the decor view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen written to target/home.png");
    }
}

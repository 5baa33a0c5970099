// Stand-in for WaveCompat's WaveTouchHelper (com.wangjie:wavecompat, not served by Maven Central).
package com.wangjie.wavecompat;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/** Reports a click on a view together with the touch point, in the view and on the screen. */
public final class WaveTouchHelper {

    public interface OnWaveTouchHelperListener {
        void onWaveTouchUp(View view, Point locationInView, Point locationInScreen);
    }

    private WaveTouchHelper() {
    }

    public static void bindWaveTouchHelper(View view, final OnWaveTouchHelperListener listener) {
        // Last touch point in the view; a click without a touch (keyboard, performClick) uses the centre.
        final Point touch = new Point(-1, -1);
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_UP) {
                touch.set((int) event.getX(), (int) event.getY());
            }
            return false;
        });
        view.setOnClickListener(v -> {
            Point inView = touch.x < 0 ? new Point(v.getWidth() / 2, v.getHeight() / 2) : new Point(touch);
            touch.set(-1, -1);
            int[] onScreen = new int[2];
            v.getLocationOnScreen(onScreen);
            listener.onWaveTouchUp(v, inView, new Point(onScreen[0] + inView.x, onScreen[1] + inView.y));
        });
    }
}

// Stand-in for WaveCompat's WaveCompat (com.wangjie:wavecompat, not served by Maven Central).
package com.wangjie.wavecompat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;

/** Spreads a wave over the activity from the touch point, then starts the intent for a result. */
public final class WaveCompat {
    static final int REQUEST_CODE = 0x77;
    static final long DURATION = 300;

    private WaveCompat() {
    }

    public static void startWaveFilter(final Activity activity, final WaveDrawable wave, final Intent intent) {
        final View decor = activity.getWindow().getDecorView();
        int[] origin = new int[2];
        decor.getLocationOnScreen(origin);
        wave.setTouchPoint(new Point(wave.touchPoint.x - origin[0], wave.touchPoint.y - origin[1]));
        wave.setBounds(0, 0, decor.getWidth(), decor.getHeight());
        decor.getOverlay().add(wave);
        ValueAnimator spread = ValueAnimator.ofFloat(0f, (float) Math.hypot(decor.getWidth(), decor.getHeight()));
        spread.setDuration(DURATION);
        spread.addUpdateListener(a -> wave.setRadius((Float) a.getAnimatedValue()));
        spread.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decor.getOverlay().remove(wave);
                if (!activity.isFinishing()) {
                    activity.startActivityForResult(intent, REQUEST_CODE);
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        spread.start();
    }
}

// Stand-in for WaveCompat's WaveDrawable (com.wangjie:wavecompat, not served by Maven Central).
package com.wangjie.wavecompat;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

/** A filled circle of one colour growing from the touch point. */
public class WaveDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Point touchPoint = new Point();
    private float radius;

    public WaveDrawable setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
        return this;
    }

    public WaveDrawable setTouchPoint(Point touchPoint) {
        this.touchPoint = touchPoint;
        invalidateSelf();
        return this;
    }

    void setRadius(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(touchPoint.x, touchPoint.y, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

// Stand-in for FlycoPageIndicator's RoundCornerIndicaor (not served by Maven Central).
package com.flyco.pageindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** A row of round dots, one per page of a ViewPager; the current page's dot is highlighted. */
public class RoundCornerIndicaor extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dot;
    private final float gap;
    private ViewPager pager;
    private int current;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public RoundCornerIndicaor(Context context) {
        this(context, null);
    }

    /**
     * Dot size and gap are fixed at 6 dp and no XML attributes are read here, unlike the library
     * class, which takes its sizes, gap and colors from its own attributes.
     */
    public RoundCornerIndicaor(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dot = 6 * density;
        gap = 6 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        if (pager != null) pager.removeOnPageChangeListener(pageListener);
        pager = viewPager;
        pager.addOnPageChangeListener(pageListener);
        current = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int count() {
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = count();
        int w = (int) (count * dot + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) dot + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) return;
        float total = count * dot + (count - 1) * gap;
        float x = (getWidth() - total) / 2f + dot / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            canvas.drawCircle(x + i * (dot + gap), y, dot / 2f, paint);
        }
    }
}

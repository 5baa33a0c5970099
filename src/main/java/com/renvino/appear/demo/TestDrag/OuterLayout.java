/*
 * Lets the child with id main_layout be dragged vertically by a ViewDragHelper, between the top
 * padding and 66% of this layout's height. Touches are only intercepted when their raw Y lies
 * inside the on-screen vertical span of mQueenButton. Once a drag or settle is under way, every
 * touch goes to the helper. On release the child snaps to the top or bottom bound by fling speed
 * or distance, and snapping to the bottom also sends a back press to the activity given through
 * setActivity. computeScroll drives each settle frame, while the callback keeps mDraggingState,
 * mDraggingBorder and mIsOpen current.
 */
package com.renvino.appear.demo.TestDrag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvino.appear.R;

public class OuterLayout extends RelativeLayout {
    /**
     * Release speed, in pixels per second as ViewDragHelper reports it, beyond which the fling
     * direction alone picks the snap target.
     */
    private static final double AUTO_OPEN_SPEED_LIMIT = 800.0;
    private ViewDragHelper mDragHelper;
    private View mQueenButton;
    /**
     * Last state reported by the helper; 0 is the value of ViewDragHelper.STATE_IDLE.
     */
    private int mDraggingState = 0;
    /**
     * Bottom bound of the drag, set in onSizeChanged; stays 0 until the first layout pass.
     */
    private int mVerticalRange;
    /**
     * Current top of the dragged child, compared with 0 and mVerticalRange to tell closed from
     * open.
     */
    private int mDraggingBorder;
    private int resQueen=0;
    private boolean mIsOpen = false;
    private Activity activity;

    public OuterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public OuterLayout setResQueen(int resQueen) {
        this.resQueen = resQueen;
        return this;
    }

    public int getResViewTriggerDrag() {
        return resViewTriggerDrag;
    }

    public OuterLayout setResViewTriggerDrag(int resViewTriggerDrag) {
        this.resViewTriggerDrag = resViewTriggerDrag;
        return this;
    }

    private int resViewTriggerDrag;

    /**
     * Runs when a release settles to the bottom bound, so setActivity must have been called before
     * any drag.
     */
    private void tutup(){
        activity.onBackPressed();
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    // 内部类的实现方式
    public class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public void onViewDragStateChanged(int state) {
            // Repeated reports of the same state are ignored, so the end-of-motion check below
            // runs once per drag or settle.
            if (state != mDraggingState) {
                if (mDraggingState == ViewDragHelper.STATE_DRAGGING || mDraggingState == ViewDragHelper.STATE_SETTLING) {
                    // 如果当前状态为静止, 则表示切换动画已结束
                    if (state == ViewDragHelper.STATE_IDLE) {
                        // Only a stop exactly on a bound changes anything; a stop in between
                        // leaves mIsOpen as it was.
                        if (mDraggingBorder == 0) {
                            onStopDraggingToClosed();
                        } else if (mDraggingBorder == mVerticalRange) {
                           mIsOpen = true;
                        }
                    }
                }

                if (state == ViewDragHelper.STATE_DRAGGING) {
                    onStartDragging();
                }
                mDraggingState = state;
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mDraggingBorder = top;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mVerticalRange;
        }

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            // Only the child with this id can be captured; touches on other children start no
            // drag.
            return view.getId() == R.id.main_layout;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            final int topBound = getPaddingTop();
            final int bottomBound = mVerticalRange;

            // Keeps the top inside the range; with no padding and a range of 660, a proposed top
            // of 700 becomes 660 and -20 becomes 0.
            final int newTop = Math.min(Math.max(top, topBound), bottomBound);
            return newTop;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float rangeToCheck = mVerticalRange;

            // A release already on a bound needs no settle and never triggers the back press.
            if (mDraggingBorder == 0) {
                mIsOpen = false;
            } else if (mDraggingBorder == rangeToCheck) {
                mIsOpen = true;
            } else {
                // Speed wins over position: with a range of 660, yvel 900 settles to 660 even at
                // top 50, while yvel 0 at top 400 also settles to 660 since 400 exceeds 330. A top
                // of exactly 330 with slow speed matches no branch and settles to 0.
                boolean settlingUp = false;
                if (yvel > AUTO_OPEN_SPEED_LIMIT) {
                    settlingUp = true;
                } else if (yvel < -AUTO_OPEN_SPEED_LIMIT) {
                    settlingUp = false;
                } else if (mDraggingBorder > rangeToCheck / 2.0f) {
                    settlingUp = true;
                } else if (mDraggingBorder < rangeToCheck / 2.0f) {
                    settlingUp = false;
                }

                int settleDestY = settlingUp ? mVerticalRange : 0;

                // Starts the animation; computeScroll then advances it frame by frame.
                if (mDragHelper.settleCapturedViewAt(0, settleDestY)) {
                    ViewCompat.postInvalidateOnAnimation(OuterLayout.this);
                }

                if(settlingUp)
                tutup();
            }
        }
    }

   protected void onFinishInflate(){
        // A view passed to setmQueenButton before inflation finishes is kept; otherwise R.id.img
        // is used when resQueen is 0, else resQueen.
        if (mQueenButton == null){
            if (resQueen==0)
                mQueenButton = findViewById(R.id.img);
            else
                mQueenButton = findViewById(resQueen);
        }
        // The helper must exist before any touch arrives, since both touch handlers use it without
        // a null check.
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
        mIsOpen = false;
        super.onFinishInflate();
    }

    public void setmQueenButton(View mQueenButton) {
        this.mQueenButton = mQueenButton;
    }

    /**
     * Height 1000 px gives a range of 660; the cast drops any fraction.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // 设置拖动范围不超过自身高度
        mVerticalRange = (int)(h * 0.66);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void onStartDragging() {
    }

    private void onStopDraggingToClosed(){
    }
    @SuppressLint("ClickableViewAccessibility")
    private boolean isQueenTarget(MotionEvent event) {
        int[] queenLoc = new int[2];
        mQueenButton.getLocationOnScreen(queenLoc);
        int queenBottom = queenLoc[1] + mQueenButton.getMeasuredHeight();
        int queenTop = queenLoc[1];
        int touchY = (int) event.getRawY();

        // Both edges are exclusive and both values are raw screen coordinates, so scrolling or
        // offsets of this layout do not shift the band.
        return touchY > queenTop && touchY < queenBottom;
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 判断是否需要拦截该事件

        return isQueenTarget(event) && mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;

        // The isMoving check keeps feeding the helper after the finger leaves the band, so a drag
        // in progress is not cut off.
        if (isQueenTarget(event) || isMoving()) {
            // 将Touch事件交给ViewDragHelper处理
            mDragHelper.processTouchEvent(event);
            result = true;
        } else {
            result = super.onTouchEvent(event);
        }

        return result;
    }

    @Override
    public void computeScroll() {
        // Returns true while the settle is still moving the child, so another frame is requested
        // until it reaches its target.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public boolean isMoving() {
        return mDraggingState == ViewDragHelper.STATE_DRAGGING || mDraggingState == ViewDragHelper.STATE_SETTLING;
    }

    public boolean isOpen() {
        return mIsOpen;
    }
}

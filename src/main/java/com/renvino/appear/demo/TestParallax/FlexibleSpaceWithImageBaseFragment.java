package com.renvino.appear.demo.TestParallax;

import android.os.Bundle;
import android.view.View;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.BaseFragmentImb;

/**
 * Base of screens whose scrollable (id scroll, of type S) moves a flexible header. The start
 * scroll can be handed in through the arguments (ARG_SCROLL_Y); every scroll change goes to
 * updateFlexibleSpace.
 */
public abstract class FlexibleSpaceWithImageBaseFragment<S extends Scrollable> extends BaseFragmentImb
        implements ObservableScrollViewCallbacks {

    public static final String ARG_SCROLL_Y = "ARG_SCROLL_Y";

    /** Sets the scroll the page starts at (ignored when negative). */
    public void setArguments(int scrollY) {
        if (scrollY >= 0) {
            Bundle args = new Bundle();
            args.putInt(ARG_SCROLL_Y, scrollY);
            setArguments(args);
        }
    }

    /** Scrolls the page to scrollY; threshold is the header height (used by subclasses). */
    public void setScrollY(int scrollY, int threshold) {
        S scrollable = getScrollable();
        if (scrollable != null)
            scrollable.scrollVerticallyTo(scrollY);
    }

    public void updateFlexibleSpace(int scrollY) {
        if (getView() != null)
            updateFlexibleSpace(scrollY, getView());
    }

    /** Moves the header views of view for scroll position scrollY. */
    public abstract void updateFlexibleSpace(int scrollY, View view);

    @SuppressWarnings("unchecked")
    public S getScrollable() {
        View view = getView();
        return view == null ? null : (S) view.findViewById(R.id.scroll);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (getView() != null)
            updateFlexibleSpace(scrollY, getView());
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }
}

package com.renvino.appear.demo.fragments;

import android.widget.AbsListView;

/**
 * List/grid scroll listener for paging: when fewer than visibleThreshold items are left below the
 * visible ones it asks onLoadMore for the next page (the first page is loaded by the owner, so
 * the first call asks for page 2). It waits for the item count to grow before asking again, and
 * starts over when the count shrinks (a reload).
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessScrollListener() {
    }

    /** Loads the given page; returns true when more data is being loaded. */
    public abstract boolean onLoadMore(int page);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount < previousTotalItemCount) {
            // the list was reloaded: start over as if nothing had been loaded yet
            currentPage = 0;
            previousTotalItemCount = 0;
            loading = true;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        if (!loading && totalItemCount > 0
                && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            loading = onLoadMore(currentPage + 1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}

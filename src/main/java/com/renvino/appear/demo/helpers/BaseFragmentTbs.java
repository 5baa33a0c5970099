/*
 * Base fragment that adds list paging and scroll-view change tracking on top of GenericFragment.
 * onScroll caches the visible window, and onScrollStateChanged uses it to advance the page and
 * call the onPagination hook once the list stops at its end. Subclasses supply paginationCount,
 * paginationLimit and onPagination. Navigation calls go to the hosting activity. Touching a
 * ScrollView passed to setScrollListener attaches this fragment as its scroll-changed listener.
 */
package com.renvino.appear.demo.helpers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.google.android.gms.analytics.Tracker;
import com.iapps.libs.generics.GenericFragment;
import com.renvino.appear.demo.activities.ActivityHome2;
import com.renvino.appear.demo.activities.ActivityLogin;

import dradatec.imb.com.bridgelibs.Constants;

public abstract class BaseFragmentTbs extends GenericFragment implements AbsListView.OnScrollListener,
		ViewTreeObserver.OnScrollChangedListener, View.OnTouchListener {
	/**
	 * Current page, starting at 1, and moved only through paginationPage(int).
	 */
	private int mPage = 1;
	private int mVisibleCount;
	private int mVisibleFirst;
	/**
	 * Gate read by pagination(); paginationPage(int) clears it once the loaded count falls short.
	 */
	private boolean doPagination;
	public String title = "";

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (doLog && !Constants.IS_DEBUGGING) {
			log("Android - ");
		}
	}

	public boolean doLog = true;
	private Tracker mTracker;

	/**
	 * A host of another activity type throws ClassCastException here; a detached fragment gives
	 * null.
	 */
	public BaseActivityTbs getHomeTbs() {
		return (BaseActivityTbs) getActivity();
	}

	public ActivityLogin getLoginActivity() {
		return (ActivityLogin) getActivity();
	}

	public ActivityHome2 getHomeActivity() {
		return (ActivityHome2) getActivity();
	}

	@Override
	public void addFragment(Fragment frag) {
		// The null check skips navigation while the fragment is detached.
		if (getHomeTbs() != null) {
			getHomeTbs().addFragment(frag);
		}
	}

	@Override
	public void setFragment(Fragment frag) {
		if (getHomeTbs() != null) {
			getHomeTbs().setFragment(frag);
		}
	}

	public Preference getPref() {
		// Returns the shared Preference singleton, or null while detached.
		return getActivity() != null ? Preference.getInstance(getActivity()) : null;
	}

	@Override
	public boolean isDebugging() {
		return Constants.IS_DEBUGGING;
	}

	@Override
	public void log(String text) {
		if (Constants.IS_DEBUGGING) {
			Log.d("TBS", text);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load the next page once the list settles at its end
		if ((scrollState == SCROLL_STATE_IDLE) && paginationCount() <= (mVisibleCount + mVisibleFirst) && pagination()) {
			// Example: first visible 10 and 5 visible gives 15, so an idle list with a count of 15
			// or less moves from page 1 to 2 and then calls onPagination(2).
			paginationPage(mPage + 1);
			onPagination(paginationPage());
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Cached because onScrollStateChanged does not receive the visible window.
		mVisibleCount = visibleItemCount;
		mVisibleFirst = firstVisibleItem;
	}

	public boolean pagination() {
		return doPagination;
	}

	public int paginationCount() {
		// With this default of 0, the end-of-list test is true whenever the list goes idle.
		return 0;
	}

	public void paginationPage(int page) {
		mPage = page;
		// Paging stops once fewer items are loaded than the pages before this one can hold. For
		// example, with a limit of 10, page 3 and a count of 15, 15 < 20, so paging stops.
		if (paginationCount() < (paginationLimit() * (page - 1))) {
			doPagination = false;
		}
	}

	public int paginationPage() {
		return mPage;
	}

	public int paginationLimit() {
		return 10;
	}

	/**
	 * Hook for loading the given page; it does nothing by default.
	 */
	public void onPagination(int page) {
	}

	public boolean transparentActionbar() {
		return false;
	}

	@Override
	public void onScrollChanged() {

	}

	public void setScrollListener(ScrollView sv) {
		this.sv = sv;
		sv.setOnTouchListener(this);
	}

	private ViewTreeObserver observer;

	private ScrollView sv;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Re-register the scroll listener when the observer is no longer alive
		if (observer == null) {
			// The first touch attaches the listener to the ScrollView's current observer.
			observer = sv.getViewTreeObserver();
			observer.addOnScrollChangedListener(this);
		} else if (!observer.isAlive()) {
			// A dead observer is swapped for the view's current one.
			observer.removeOnScrollChangedListener(this);
			observer = sv.getViewTreeObserver();
			observer.addOnScrollChangedListener(this);
		}
		// Returning false leaves the touch unconsumed, so the ScrollView still scrolls.
		return false;
	}
}

/*
 * Base for the app's fragments. In preSetView it inflates a toolbar into the layout's rootView,
 * styles it from the host's theme and can add a full-screen loading overlay. Subclasses adjust
 * this through overridable hooks such as pageTitle, showDrawer, showSearch, toolbarTransparent,
 * autoSetBgColor and enableLoadingCompound, plus the pagination and content methods. Navigation
 * and preferences go through the host activity cast to BaseActivityTbs. It also requests further
 * pages from list scroll events, watches a ScrollView's scroll changes, and keeps child fragments
 * visible while their parent animates out.
 */
package com.renvino.appear.demo.helpers;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.HTTPImb;
import com.iapps.libs.views.LoadingCompound;
import com.renvino.appear.R;
import com.renvino.appear.demo.TestDrag.OuterLayout;
import com.renvino.appear.demo.activities.ActivityHome2;
import com.renvino.appear.demo.activities.ActivityLogin;
import com.renvino.appear.demo.fragments.FragmentSearchList;

import java.lang.reflect.Field;

import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanThemes;
import dradatec.imb.com.bridgelibs.Constants;

public abstract class BaseFragmentImb extends GenericFragment implements AbsListView.OnScrollListener, ViewTreeObserver.OnScrollChangedListener, View.OnTouchListener {

    /**
     * Duration in milliseconds for a child's hold animation when the parent's next animation
     * cannot be read.
     */
    private static final int DEFAULT_CHILD_ANIMATION_DURATION = 250;

    /**
     * Starts false. pagination() returns it, and paginationPage(int) can clear it.
     */
    private boolean doPagination;

    /**
     * onScroll updates these, and onScrollStateChanged reads them to find the last visible row.
     */
    private int mVisibleCount, mVisibleFirst;

    /**
     * Current page number, starting at 1.
     */
    private int mPage = 1;

    public String title = "";

    public boolean doLog = true;
    public Toolbar toolbar;
    View toolbarBg;
    View imgBgToolbar;
    private ScrollView sv;
    private ViewTreeObserver observer;
    private Tracker mTracker;
    /**
     * Set only by setupLoadingCompound, so it stays null unless enableLoadingCompound returns
     * true. getContent does nothing while it is null.
     */
    public LoadingCompound ld;

    @Override
    public void preSetView(View v, Bundle savedInstanceState) {
        super.preSetView(v, savedInstanceState);
        setupToolbar(v);

        // Logs each page's class name under the tag PAGE.
        Log.d("PAGE", getClass().getSimpleName() + "");


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    public BaseActivityTbs getHomeTbs() {
        // Casting null yields null, so this returns null only when no activity is attached. A host
        // of any other type throws ClassCastException.
        return (BaseActivityTbs) getActivity();
    }
    public ActivityLogin getLoginActivity() {
        return (ActivityLogin) getActivity();
    }

    /**
     * Same cast rule as getHomeTbs. setupToolbar calls it only after checking that the host is an
     * ActivityHome2.
     */
    public ActivityHome2 getHomeActivity() {
        return (ActivityHome2) getActivity();
    }

    @Override
    public void addFragment(Fragment fragment) {
        // Navigation calls are dropped when no activity is attached.
        if(getHomeTbs() != null)
            getHomeTbs().addFragment(fragment);
    }

    @Override
    public void setFragment(Fragment fragment) {
        if(getHomeTbs() != null)
            getHomeTbs().setFragment(fragment);
    }

    public void onBackPressed() {
        if(getHomeTbs() != null)
            getHomeTbs().onBackPressed();
    }

    public Preference getPref() {
        // Returns null when detached, so callers must be attached before they call methods on the
        // result.
        return getHomeTbs() != null ? Preference.getInstance(getHomeTbs()) : null;
    }


    public abstract String pageTitle();

    /**
     * Default true; a subclass returns false to hide the hamburger.
     */
    public boolean showDrawer(){
        return true;
    }
    public boolean showSearch(){
        return true;
    }

    @Override
    public boolean isDebugging() {
        return Constants.IS_DEBUGGING;
    }

    /**
     * The root view must be a RelativeLayout with id rootView. A host other than ActivityHome2
     * gets no drawer or search button. Any exception is swallowed; setup then stops partway and
     * the toolbar may not be added.
     */
    public void setupToolbar(View v) {
        try {
            RelativeLayout rlRoot = (RelativeLayout) v.findViewById(R.id.rootView);
            // This local toolbar is the inflated root of actionbar2; the field this.toolbar is set
            // to its inner Toolbar further down. It is inflated without a parent and attached to
            // the root only at the end.
            View toolbar = getActivity().getLayoutInflater().inflate(R.layout.actionbar2, null);

            TextView tvTitle = (TextView) toolbar.findViewById(R.id.actionbarTitle);
            tvTitle.setText(pageTitle());


            // A clickable root consumes touches, so they do not fall through to views behind this
            // fragment's layout.
            rlRoot.setClickable(true);

            if(autoSetBgColor()) {
                rlRoot.setBackgroundColor(Color.parseColor("#eeeeee"));
            }

            this.toolbar = (Toolbar)toolbar.findViewById(R.id.tb);

            toolbarBg = toolbar.findViewById(R.id.toolbarBg);
            imgBgToolbar = toolbar.findViewById(R.id.imgBgToolbar);

            // The hamburger is wired only when showDrawer is true and the host is an
            // ActivityHome2; otherwise it is hidden.
            if(showDrawer() && getActivity() instanceof ActivityHome2)
                getHomeActivity().setupDrawer(toolbar.findViewById(R.id.content_hamburger));
            else
                toolbar.findViewById(R.id.content_hamburger).setVisibility(View.GONE);


            // Search is shown only when showSearch is true and the host is an ActivityHome2 that
            // reports isProduction; otherwise the button is hidden.
            if(showSearch() && getActivity() instanceof ActivityHome2 && getHomeActivity().isProduction()){
                toolbar.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSearch();
                    }
                });
            }
            else{
                toolbar.findViewById(R.id.btnSearch).setVisibility(View.GONE);
            }


            if(toolbarTransparent()){
                toolbarBg.setAlpha(0);
                imgBgToolbar.setAlpha(0);
            }
            else{
                toolbarBg.setAlpha(1);
                imgBgToolbar.setAlpha(1);
            }

            if(getActivity() instanceof ActivityHome2) {
                BeanThemes themes = ((ActivityHome2)getActivity()).getThemes();
                if(themes != null) {
                    // Color.parseColor throws on a malformed theme string. The empty catch then
                    // ends setup before the toolbar is added to the root.
                    imgBgToolbar.setBackgroundColor(Color.parseColor(themes.getHeader()));
                    ((TextView)toolbar.findViewById(R.id.actionbarTitle)).setTextColor(Color.parseColor(themes.getWarnaText()));
                    ((ImageView)toolbar.findViewById(R.id.content_hamburger)).setColorFilter(Color.parseColor(themes.getWarnaText()));
                    ((ImageView)toolbar.findViewById(R.id.btnSearch)).setColorFilter(Color.parseColor(themes.getWarnaText()));
                }
            }

            final OuterLayout mOuterLayout = (OuterLayout) toolbar.findViewById(R.id.dragToolbar);
            // The OuterLayout receives the inner Toolbar through setmQueenButton, and the host
            // activity just below.
            mOuterLayout.setmQueenButton(this.toolbar);
            final FrameLayout mMainLayout = (FrameLayout) toolbar.findViewById(R.id.mainDragLayout);

            mOuterLayout.setActivity(getActivity());
            mMainLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if(mOuterLayout.isMoving()) {
                    }
                }
            });

            // The overlay is added to the root before the toolbar, so the toolbar, added last, is
            // drawn above it.
            setupLoadingCompound(v);

            rlRoot.addView(toolbar);
        } catch (Exception e) {
        }
    }

    public void onSearch(){
        addFragment(new FragmentSearchList());
    }

    public Toolbar getToolbar(){
        return toolbar;
    }

    public View getToolbarBg(){
        return toolbarBg;
    }

    public View getImgBgToolbar(){
        return imgBgToolbar;
    }

    /**
     * Default false. Returning true starts both toolbar background views at alpha 0.
     */
    public boolean toolbarTransparent(){
        return false;
    }

    public void hideToolbar(){
        // Only toolbar is null-checked; setupToolbar looks up the two background views right after
        // setting it.
        if(getToolbar() != null) {
            getToolbar().setAlpha(0);
            getImgBgToolbar().setAlpha(0);
            getToolbarBg().setAlpha(0);
        }
    }

    public void showToolbar(){
        if(getToolbar() != null) {
            getToolbar().setAlpha(1);
            getImgBgToolbar().setAlpha(1);
            getToolbarBg().setAlpha(1);
        }
    }

    @Override
    public void log(String s) {
        if(Constants.IS_DEBUGGING) {
            Log.d("TBS", s);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops and the visible rows reach paginationCount. For example, with
        // a count of 20, first visible row 12 and 8 rows visible, 20 <= 20 holds, so with
        // pagination on, page 2 is requested. With the default count of 0, the row test always
        // passes.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && paginationCount() <= (mVisibleCount + mVisibleFirst)) {
            if(pagination()) {
                // paginationPage(int) may switch pagination off for this new page, but
                // onPagination is still called with it.
                paginationPage(mPage + 1);
                onPagination(paginationPage());
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mVisibleCount = visibleItemCount;
        mVisibleFirst = firstVisibleItem;
    }

    public boolean pagination(){
        return doPagination;
    }

    public int paginationCount(){
        return 0;
    }

    /**
     * Turns pagination off once the count falls short of limit × the pages before this one. For
     * example, asking page 3 with 15 < 10 × 2: page 2 was the last.
     */
    public void paginationPage(int page){
        mPage = page;

        if(paginationCount() < (paginationLimit() * (mPage - 1))) {
            doPagination = false;
        }
    }
    public int paginationPage(){
        return mPage;
    }

    public int paginationLimit(){
        // Page size used by the cutoff in paginationPage(int).
        return 10;
    }

    public void onPagination(int page){

    }

    public void setScrollListener(ScrollView sv){
        this.sv = sv;
        // The scroll-change listener is attached lazily, on the first touch, in onTouch.
        sv.setOnTouchListener(this);
    }

    @Override
    public void onScrollChanged() {


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A ViewTreeObserver can stop being alive when the view hierarchy changes. In that case a
        // fresh one is taken from the ScrollView and the listener is added to it.
        if (observer == null) {
            observer = sv.getViewTreeObserver();
            observer.addOnScrollChangedListener(this);
        } else if (!observer.isAlive()) {
            observer.removeOnScrollChangedListener(this);
            observer = sv.getViewTreeObserver();
            observer.addOnScrollChangedListener(this);
        }

        // Returning false leaves the touch unconsumed, so the ScrollView still scrolls.
        return false;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        Fragment parent = getParentFragment();
        Animation animation;
        // When this child exits because its parent is being removed, an alpha 1 to 1 animation
        // keeps it fully visible for as long as the parent's next animation runs, instead of
        // letting it vanish first.
        if (!enter && parent != null && parent.isRemoving()) {
            animation = new AlphaAnimation(1, 1);
            animation.setDuration(BaseFragmentImb.getNextAnimationDuration(parent, DEFAULT_CHILD_ANIMATION_DURATION));
        } else {
            animation = super.onCreateAnimation(transit, enter, nextAnim);
        }
        return animation;
    }

    private static long getNextAnimationDuration(Fragment fragment, long defValue) {
        try {
            // Attempt to get the resource ID of the next animation that
            // will be applied to the given fragment.
            Field nextAnimField = Fragment.class.getDeclaredField("mNextAnim");
            nextAnimField.setAccessible(true);
            int nextAnimResource = nextAnimField.getInt(fragment);
            // A resource id of 0 makes loadAnimation throw Resources.NotFoundException, which
            // returns defValue below.
            Animation nextAnim = AnimationUtils.loadAnimation(fragment.getActivity(), nextAnimResource);

            // ...and if it can be loaded, return that animation's duration
            return (nextAnim == null) ? defValue : nextAnim.getDuration();
        } catch (NoSuchFieldException ex) {
            return defValue;
        } catch (IllegalAccessException ex) {
            return defValue;
        } catch (Resources.NotFoundException ex) {
            return defValue;
        }
    }

    public boolean autoSetBgColor(){
        return true;
    }

    public void getContent(String contentId) {
        // Needs the overlay from setupLoadingCompound, or an ld a subclass sets; otherwise no
        // request is made.
        if (ld != null) {
            HTTPImb http = new HTTPImb(this, ld) {
                @Override
                public void onSuccess(JSONObject json) {
                    contentResponse(json);

                }

                @Override
                public String url() {
                    return urlContent();
                }
            };
            // Posts content_id to urlContent() and hands the JSON reply to contentResponse, which
            // subclasses override.
            http.setPostParams("content_id",contentId).execute();
        }
    }

    public String urlContent() {
        return "http://content.example/appapi/get_content_byid";
    }

    public void contentResponse(JSONObject json){

    }

    public boolean enableLoadingCompound(){
        return false;
    }

    private void setupLoadingCompound(View v){
        if(enableLoadingCompound()){
            ld = (LoadingCompound) getActivity().getLayoutInflater().inflate(R.layout.load, null);
            // The overlay fills the root, so it covers the fragment's whole content.
            ld.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            RelativeLayout rlRoot = (RelativeLayout) v.findViewById(R.id.rootView);
            ld.bringToFront();
            rlRoot.addView(ld);
        }
    }
}

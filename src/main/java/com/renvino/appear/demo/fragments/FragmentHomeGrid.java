/*
 * Builds the home screen: a grid of menu entries from the host activity sits under a square
 * carousel pager, and the pager, its indicator and background slide away at a slower speed as the
 * grid scrolls. setView copies the home list, then setupParallax adds a header padding view as
 * tall as the pager so the first grid row starts just below it. Next it attaches the pager
 * adapter, starts a request whose answer is only written to preferences, and binds the carousel
 * list. Scroll callbacks then drive toolbar fading and view offsets from the single
 * mParallaxImageHeight value.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.flyco.pageindicator.indicator.RoundCornerIndicaor;
import com.github.ksoichiro.android.observablescrollview.ObservableGridView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.iapps.libs.helpers.HTTPImb;
import com.renvino.appear.R;
import com.renvino.appear.demo.adapters.AdapterHome;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.helpers.Preference;
import com.renvino.appear.demo.helpers.UIHelper;
import com.renvino.appear.demo.objects.BeanHome;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanA;

/**
 * Listens both to grid taps and to the grid's scroll, so its item positions include the header and
 * footer that setupParallax adds.
 */
public class FragmentHomeGrid extends BaseFragmentImb implements AdapterView.OnItemClickListener, ObservableScrollViewCallbacks {

    private AdapterHome adapter;
    ViewPager pager;
    private ObservableGridView lv;
    RoundCornerIndicaor indicator;
    View bg;
    private ScreenSlidePagerAdapter adapterPager;
    double alpha;
    /**
     * Shared by the grid adapter and onItemClick; it is refilled in place, so the adapter keeps
     * the same list object.
     */
    private ArrayList<BeanHome> alHome = new ArrayList<>();
    /**
     * Backs the pager adapter's count and pages and the carousel click handler, so all three index
     * the same list.
     */
    private ArrayList<BeanA> alCarousel = new ArrayList<>();
    /**
     * Set to the screen width in setupParallax; it is both the pager height and the scroll
     * distance that the fades and offsets are measured against.
     */
    private float mParallaxImageHeight;

    @Override
    public String pageTitle() {
        return getHomeActivity().getAppName();
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_home_grid;
    }

    @Override
    public void setView(View rootView, Bundle savedInstanceState) {

        pager = (ViewPager)rootView.findViewById(R.id.pager);
        lv = (ObservableGridView)rootView.findViewById(R.id.lv);
        indicator = (RoundCornerIndicaor)rootView.findViewById(R.id.indicator);
        bg = rootView.findViewById(R.id.bg);
        getHomeActivity().resetIndex();
        // Clearing first keeps a second setView on the same fragment from appending the home
        // entries twice.
        alHome.clear();
        alHome.addAll(getHomeActivity().getHomeList());
        // Must run before the pager adapter is set, because it sizes the pager and creates the
        // grid adapter over alHome.
        setupParallax(rootView);


        adapterPager = new ScreenSlidePagerAdapter(getChildFragmentManager()) {
            @Override
            public void onItemClick(int itemSelected) {
                // itemSelected indexes alCarousel directly, so it must be below the current
                // carousel size.
                addFragment(new FragmentA().param(new BeanHome().setBeanA(alCarousel.get(itemSelected))));
            }
        };
        pager.setAdapter(adapterPager);
        pager.setPageTransformer(true, new DepthPageTransformer());
        loadData();
        // Runs after the adapter is attached, because showCarousel notifies adapterPager and may
        // bind the indicator to the pager.
        showCarousel();

    }

    @Override
    public boolean toolbarTransparent() {
        return true;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }



    private void setupParallax(View rootView){
        mParallaxImageHeight = UIHelper.getScreenWidth(getActivity());
        // Pager height equals the screen width, giving a square carousel; the header padding view
        // below uses the same height.
        pager.getLayoutParams().height = (int) mParallaxImageHeight;
        lv = (ObservableGridView)rootView.findViewById(R.id.lv);
        View paddingView = new View(getActivity());
        // Same height as the pager, so the grid's first real row lines up with the pager's bottom
        // edge while unscrolled.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) mParallaxImageHeight);
        paddingView.setLayoutParams(lp);
        paddingView.setClickable(true);

        adapter = new AdapterHome(getActivity(),alHome);
        // Add fake view for header.
        lv.addHeaderView(paddingView);
        lv.addFooterView(footer());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        // background view for listview and gridview
        mListBackgroundView = rootView.findViewById(R.id.list_background);

    }


    private View mListBackgroundView;

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // With a 1080 px width and scrollY 360: 360 / 1080 * 1.5 = 0.5 toolbar alpha, reaching
        // full opacity at scrollY 720.
        float alpha = (float) Math.min(1.0, scrollY / mParallaxImageHeight * 1.5);
        getImgBgToolbar().setAlpha(alpha);
        getToolbarBg().setAlpha(alpha);

        // Moving at 0.8 of the scroll speed makes the carousel lag the grid; at scrollY 360 it
        // shifts up 288 px.
        ViewHelper.setTranslationY(pager, (float) (-scrollY * 0.8));
        ViewHelper.setTranslationY(indicator, (float) (-scrollY * 0.8));
        ViewHelper.setTranslationY(bg, (float) (-scrollY * 0.8));
        this.alpha = Math.min(1, (float) scrollY / mParallaxImageHeight);
        bg.setAlpha(Math.min(1,(float) scrollY/mParallaxImageHeight));

        // Keeps the list background at the pager's bottom edge and lets it rise with the grid
        // until it reaches the top, clamped at 0; at scrollY 360 with a 1080 px pager it sits at
        // 720.
        ViewHelper.setTranslationY(mListBackgroundView, Math.max(0,-scrollY+mParallaxImageHeight));
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }



    private View footer() {
        return getActivity().getLayoutInflater().inflate(R.layout.cell_footer_home,null);
    }


    private void showCarousel(){
        alCarousel.clear();
        // Refilling the list in place, then notifying, lets the existing pager adapter see the new
        // count.
        alCarousel.addAll(getHomeActivity().getCarousel());
        adapterPager.notifyDataSetChanged();
        // The indicator is bound only when there is at least one page.
        if(adapterPager.getCount()>0){
            indicator.setViewPager(pager);
        }


    }



    private void loadData(){
        new HTTPImb(FragmentHomeGrid.this,false){

            @Override
            public void onSuccess(JSONObject j) {
                try {
                    // content is saved before carousel is read, so a missing carousel key still
                    // leaves content stored, and the JSONException is only printed.
                    getPref().setString(Preference.APPS_CONTENT, j.getString("content"));
                    getPref().setString(Preference.APPS_SETTING,j.getString("carousel"));



                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public String url() {
                return "http://mapp-content.example/appapi/app_draft?id=";
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 is the header padding view and position alHome.size()+1 is the footer; with 5
        // entries, positions 1 to 5 map to menu indices 0 to 4.
        if(position>0 && position !=alHome.size()+1){
            getHomeActivity().clickMenu(position-1);
        }


    }

    /**
     * Abstract so that whoever creates it supplies the carousel click action; getItem passes the
     * adapter itself to each page as the third parameter.
     */
    public abstract class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Reads the first element of each carousel bean's inner list, so every entry needs a
            // non-empty list; FragmentPagerAdapter calls this only for positions it has no
            // fragment for yet.
            return new FragmentPagerContent().params(new Object[]{alCarousel.get(position).getAlCarousel().get(0), position, this, false});
        }

        @Override
        public int getCount() {
            return alCarousel.size();
        }

        public abstract void onItemClick(int itemSelected);
    }

    /*
    This class makes the ViewPagerPagers sides Stacked aka show content on top of previous one.
    Aka, depth animation.
     */
    public class DepthPageTransformer implements  ViewPager.PageTransformer {
        /**
         * Smallest scale a page reaches when fully to the right; at position 0.5 the scale is 0.75
         * + 0.25 * 0.5 = 0.875 and the alpha is 0.5.
         */
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                // Pages are reused as they move, so the left-side branch resets translation and
                // scale that the right-side branch may have left.
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

}

/*
 * Home screen with a carousel ViewPager and page indicator on top and a scrollable list of menu
 * entries below. Scrolling moves the pager up with parallax and fades in the toolbar and backdrop.
 * setView copies the home list and carousel from the host activity and builds the list through
 * setupParallax. It then creates the pager adapter, starts loadData, which stores the latest app
 * draft in preferences, and fills the carousel. The header type "none" collapses the pager. Only
 * "carousel_update" makes carousel pages open a detail screen.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.flyco.pageindicator.indicator.RoundCornerIndicaor;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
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

public class FragmentHome extends BaseFragmentImb implements AdapterView.OnItemClickListener, ObservableScrollViewCallbacks {
    ViewPager pager;
    private ObservableListView lv;
    private AdapterHome adapter;
    RoundCornerIndicaor indicator;
    private ScreenSlidePagerAdapter adapterPager;
    View bg;
    @Override
    public String pageTitle() {
        return getHomeActivity().getAppName();
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void setView(View v, final Bundle savedInstanceState) {
        pager = v.findViewById(R.id.pager);
        lv = v.findViewById(R.id.lv);
        indicator = v.findViewById(R.id.indicator);
        bg = v.findViewById(R.id.bg);

        getHomeActivity().resetIndex();

        // Copies the host's menu list into the list AdapterHome wraps, so list positions map to
        // the host's menu indexes in onItemClick.
        alHome.clear();
        alHome.addAll(getHomeActivity().getHomeList());

        // Must follow the findViewById calls, because it resizes pager and reads the list. It must
        // also precede showCarousel.
        setupParallax(v);

        adapterPager = new ScreenSlidePagerAdapter(getChildFragmentManager()) {
            @Override
            public void onItemClick(int i) {
                // Carousel taps open FragmentA only when the header type is "carousel_update";
                // other types ignore taps.
                if (getHomeActivity().getApps().getHeaderType().equalsIgnoreCase("carousel_update")) {
                    addFragment(new FragmentA().param(new BeanHome().setBeanA(alCarousel.get(i))));
                }
            }
        };
        pager.setAdapter(adapterPager);
        pager.setPageTransformer(true, new DepthPageTransformer());

        // loadData only writes preferences. What this screen displays comes from the host
        // activity, not from this response.
        loadData();
        showCarousel();
    }

    @Override
    public boolean toolbarTransparent() {
        return true;
    }

    /**
     * Fraction of the header height scrolled, capped at 1, updated on each scroll.
     */
    double alpha;

    @Override
    public int setMenuLayout() {
        return 0;
    }

    private void setupParallax(View v) {
        // The header is square, as tall as the screen is wide. The header type "none" sets the
        // height to 0 and hides the pager.
        mParallaxImageHeight = UIHelper.getScreenWidth(getActivity());

        if (getHomeActivity().getApps().getHeaderType().equalsIgnoreCase("none")) {
            mParallaxImageHeight = 0;
            pager.setVisibility(View.GONE);
        }

        pager.getLayoutParams().height = (int) mParallaxImageHeight;

        lv = v.findViewById(R.id.lv);
        lv.setScrollViewCallbacks(this);

        // A spacer row as tall as the pager, so the first real row starts just below the carousel.
        View paddingView = new View(getActivity());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) mParallaxImageHeight);
        paddingView.setLayoutParams(lp);
        paddingView.setClickable(true);

        adapter = new AdapterHome(getActivity(), alHome);

        // With no spacer, getHeaderViewsCount stays 0, and onItemClick then uses the position as
        // the index unchanged.
        if (!getHomeActivity().getApps().getHeaderType().equalsIgnoreCase("none"))
            lv.addHeaderView(paddingView);

        lv.addFooterView(footer());

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

        mListBackgroundView = v.findViewById(R.id.list_background);
    }

    private float mParallaxImageHeight;

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // The toolbar reaches full opacity after two-thirds of the header height. With a height of
        // 1080, scrollY 360 gives 0.5 and scrollY 720 or more gives 1.
        float alpha = (float) Math.min(1, scrollY / mParallaxImageHeight * 1.5);

        getImgBgToolbar().setAlpha(alpha);
        getToolbarBg().setAlpha(alpha);

        // Pager, indicator and backdrop move up at 0.8 of the scroll distance, so the list
        // overtakes them. A scroll of 100 moves them by 80.
        ViewHelper.setTranslationY(pager, (float) (-scrollY * 0.8));
        ViewHelper.setTranslationY(indicator, (float) (-scrollY * 0.8));
        ViewHelper.setTranslationY(bg, (float) (-scrollY * 0.8));

        this.alpha = Math.min(1, scrollY / mParallaxImageHeight);
        // The backdrop fades in linearly over the whole header height, more slowly than the
        // toolbar.
        bg.setAlpha(Math.min(1, scrollY / mParallaxImageHeight));
        // The list background starts at the header's bottom edge and rises with the scroll until
        // it pins at the top. With a height of 1080, scroll 400 places it at 680, and scroll 1080
        // or more places it at 0.
        ViewHelper.setTranslationY(mListBackgroundView, Math.max(0, -scrollY + mParallaxImageHeight));

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    private View footer(){
        return getActivity().getLayoutInflater().inflate(R.layout.cell_footer_home, null);
    }

    private View mListBackgroundView;
    private ArrayList<BeanA> alCarousel = new ArrayList<>();
    private ArrayList<BeanHome> alHome = new ArrayList<>();

    private void showCarousel() {
        alCarousel.clear();
        alCarousel.addAll(getHomeActivity().getCarousel());

        // The indicator is attached only when at least one page exists.
        adapterPager.notifyDataSetChanged();
        if (adapterPager.getCount() > 0)
            indicator.setViewPager(pager);
    }

    private void loadData() {
        new HTTPImb(this, false) {
            @Override
            public void onSuccess(JSONObject j) {
                try {
                    // "content" and "app" are required, so getString throws and stops the
                    // remaining writes. If "content" is missing nothing is stored; if "app" is
                    // missing only content is stored. Carousel and theme are optional and stored
                    // as "" when absent.
                    getPref().setString(Preference.APPS_CONTENT, j.getString("content"));
                    getPref().setString(Preference.APPS_SETTING, j.getString("app"));
                    getPref().setString(Preference.APPS_CAROUSEL, j.optString("carousel_update"));
                    getPref().setString(Preference.APPS_THEMES, j.optString("theme"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String url() {
                return "https://mapp-content.example/appapi/app_draft?id="
                        + getHomeActivity().getAppId();
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // skip the parallax header (if any) and the footer
        int index = position - lv.getHeaderViewsCount();
        // With the spacer present, position 1 gives index 0, the first entry. The footer's
        // position gives index equal to the list size and is rejected.
        if (index >= 0 && index < alHome.size()) {
            getHomeActivity().clickMenu(index);
        }
    }

    /**
     * Pages moving left slide normally. The page on the right stays in place, fading and shrinking
     * toward MIN_SCALE, which gives a depth effect.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                // Resets translation and scale, because the same page view may have been shrunk
                // and shifted by the (0,1] branch earlier.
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
                // For example, position 0.5 gives 0.75 + 0.25 × 0.5 = 0.875.
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * Abstract so the creator supplies the tap behaviour. The page count follows alCarousel, so
     * showCarousel refills that list before notifying.
     */
    public abstract class ScreenSlidePagerAdapter extends FragmentPagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Each page gets the first carousel entry of its BeanA, the page index, this adapter
            // and false. A BeanA with an empty inner list makes get(0) throw
            // IndexOutOfBoundsException.
            return new FragmentPagerContent().params(new Object[]{alCarousel.get(i).getAlCarousel().get(0), i, this, false});
        }

        @Override
        public int getCount() {
            return alCarousel.size();
        }

        public abstract void onItemClick(int i);
    }
}

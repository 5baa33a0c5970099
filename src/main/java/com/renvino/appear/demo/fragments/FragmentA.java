/*
 * Shows one content item as a collapsing header, which is an image carousel, a map image or a
 * video, above tabbed content pages. The data comes either from the BeanHome given to param or,
 * when an id was set with setaId, from a POST request whose "results" object is converted to
 * BeanA. Both paths end in setPageView, which hides the toolbar; onDestroyView shows it again.
 * Content pages report scrolling to onScrollChanged, which moves the header views and passes the
 * offset on to the other pages so that every tab stays aligned.
 */
package com.renvino.appear.demo.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.flyco.pageindicator.indicator.RoundCornerIndicaor;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.HTTPImb;
import com.iapps.libs.views.LoadingCompound;
import com.renvino.appear.R;
import com.renvino.appear.demo.TestDrag.OuterLayout;
import com.renvino.appear.demo.TestParallax.FlexibleSpaceWithImageBaseFragment;
import com.renvino.appear.demo.adapters.FragmentAnimAdapter;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.helpers.UIHelper;
import com.renvino.appear.demo.objects.BeanHome;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import org.json.JSONException;
import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanA;
import dradatec.imb.com.bridgelibs.Converter;

import widget.SlidingTabLayout;

public class FragmentA extends BaseFragmentImb implements ViewPager.OnPageChangeListener {
    ViewPager carouselPager;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager contentPager;
    private NavigationAdapter contentAdapter;
    private ScreenSlidePagerAdapter carouselAdapter;
    View imageView,overlayView,overlayView2,parentView,ll;
    int mFlexibleSpaceHeight,mTabHeight;
    String aId;
    BeanA bean;
    RoundCornerIndicaor indicator;
    public BeanHome item;
    private LoadingCompound ld;
    private FloatingActionButton btnHandler;
    private OuterLayout mOuterLayout;
    /**
     * Must be called before the view is built; a non-empty id makes setView fetch the data instead
     * of reading item.
     */
    public FragmentA setaId(String aId){
        this.aId = aId;
        return this;
    }
    boolean isChild = false;
    public FragmentA setChild(boolean isChild){
        this.isChild = isChild;
        return this;
    }

    @Override
    public GenericFragment param(Object obj) {
        // The object must be a BeanHome, because setView reads item when no id is set.
        this.item = (BeanHome)obj;
        return super.param(obj);
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_a;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Shows the toolbar again, since setPageView hid it.
        showToolbar();
    }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        indicator = (RoundCornerIndicaor)view.findViewById(R.id.indicator);
        btnHandler = (FloatingActionButton)view.findViewById(R.id.btnHandler);
        mSlidingTabLayout = (SlidingTabLayout)view.findViewById(R.id.sliding_tabs);
        ld = (LoadingCompound)view.findViewById(R.id.ld);
        ll = view.findViewById(R.id.ll);
        imageView = view.findViewById(R.id.img);
        overlayView = view.findViewById(R.id.overlay);
        overlayView2 = view.findViewById(R.id.overlay2);
        mOuterLayout = (OuterLayout)view.findViewById(R.id.outer_layout);

        mOuterLayout.setActivity(getHomeActivity());

        contentPager = (ViewPager) view.findViewById(R.id.pager);
        mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);

        // The carousel pager uses the same view id as imageView, so the header image area is the
        // carousel itself.
        carouselPager = (ViewPager) view.findViewById(R.id.img);

        // Use the bean passed in, or load it from the server by id
        if(Helper.isEmpty(aId)){
            bean = item.getBeanA();
            setPageView();
        }else {
            getData();
        }
        parentView = view;
    }

    private void setPageView() {
        setupPage();
        hideToolbar();

        // mTabHeight is 48dp in pixels, plus the indicator's height, plus 10 pixels; with 96 px
        // and a 20 px indicator it is 126.
        mTabHeight = (int) UIHelper.convertDpToPixel(48, getActivity());

        this.mTabHeight+= indicator.getLayoutParams().height + 10;

        if(!bean.getAlCarousel().isEmpty()){
            // The header is square, as tall as the screen is wide, and only when there are header
            // pages; with none it collapses to 0 and its views are hidden.
            mFlexibleSpaceHeight = UIHelper.getScreenWidth(getActivity());
        }else {
            mFlexibleSpaceHeight = 0;
        }



        imageView.getLayoutParams().height = mFlexibleSpaceHeight;
        overlayView.getLayoutParams().height = mFlexibleSpaceHeight;
        overlayView2.getLayoutParams().height = mFlexibleSpaceHeight;

        if (mFlexibleSpaceHeight == 0) {
            imageView.setVisibility(View.GONE);
            overlayView.setVisibility(View.GONE);
            overlayView2.setVisibility(View.GONE);
        }


        contentAdapter = new NavigationAdapter(getChildFragmentManager());
        contentPager.addOnPageChangeListener(this);

        contentPager.setAdapter(contentAdapter);
        // The menu reopens this same fragment with a new child manager, which holds none of the
        // pages the last view's state would name.
        contentPager.setSaveEnabled(false);

        // Keeps up to two pages on each side of the current one alive, so propagateScroll can
        // reach them.
        contentPager.setOffscreenPageLimit(2);

        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(contentPager);

        // translateTab reads the measured heights of ll and overlayView, so the first placement
        // waits until the tab strip has been laid out.
        ScrollUtils.addOnGlobalLayoutListener(mSlidingTabLayout, new Runnable() {
            @Override
            public void run() {
                updateTab();
            }
        });
    }

    @Override
    public String pageTitle() {
        return null;
    }

    private void setupPage() {
        // An empty header type means there are no header pages.
        if(Helper.isEmpty(bean.getHeaderType())){
            bean.getAlCarousel().clear();
        }
        if(bean.getHeaderType().equalsIgnoreCase("map")){
            bean.getAlCarousel().clear();
            // The map value is "lat,lng", split at the first comma, e.g. "1.29,103.85" gives
            // "1.29" and "103.85". A value without a comma gives no page.
            if(bean.getMap().contains(","))
                bean.getAlCarousel().add(Helper.getMapUrl(getActivity(),getString(R.string.google_api_key),17,bean.getMap().substring(0,bean.getMap().indexOf(",")),bean.getMap().substring(bean.getMap().indexOf(",")+1,bean.getMap().length())));
        }else if(bean.getHeaderType().equalsIgnoreCase("video")){
            bean.getAlCarousel().clear();
            // The single page for a video holds only the id that Helper.getYoutubeId takes from
            // the video value.
            bean.getAlCarousel().add(Helper.getYoutubeId(bean.getVideo()));
        }
        // The popup flag is true for every header type except map and video, and each carousel
        // page receives it.
        boolean popup = bean.getHeaderType().equalsIgnoreCase("map") || bean.getHeaderType().equalsIgnoreCase("video") ? false : true;
        carouselAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager(),popup) {
            @Override
            public void onItemClick(int pos) {
                carouselAdapter.getItem(pos);
                if(bean.getHeaderType().equalsIgnoreCase("map")) {
                    // Opens directions to the same coordinates; a non-numeric part says so instead.
                    try {
                        Helper.intentDirection(
                                getActivity(),
                                Double.parseDouble(bean.getMap().substring(0,bean.getMap().indexOf(","))),
                                Double.parseDouble(bean.getMap().substring(bean.getMap().indexOf(",")+1,bean.getMap().length()))
                        );
                    } catch (NumberFormatException e) {
                        Toast.makeText(getContext(),"Invalid Location",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        };
        carouselPager.setAdapter(carouselAdapter);
        // DepthPageTransformer drives the carousel's swipe animation, and true draws the pages in
        // reverse order.
        carouselPager.setPageTransformer(true, new DepthPageTransformer());
        // The indicator is bound only when there is at least one page.
        if(carouselAdapter.getCount()>0){
            indicator.setViewPager(carouselPager);
        }
        // Exactly one page hides the indicator; any other count shows it.
        if(bean.getAlCarousel().size()==1){
            indicator.setVisibility(View.GONE);
        }else {
            indicator.setVisibility(View.VISIBLE);
        }



        // With one tab or none, the strip is hidden and its height is also set to 0.
        if(bean.getAlContent().size()<=1) {
            mSlidingTabLayout.setVisibility(View.GONE);
            mSlidingTabLayout.getLayoutParams().height = 0;
        }else {
            mSlidingTabLayout.setVisibility(View.VISIBLE);
        }

        // With no header, the floating button is tinted from the theme, made invisible and
        // disabled, and handed to the outer layout. The theme colours must be strings that
        // Color.parseColor accepts, or it throws IllegalArgumentException.
        if(bean.getAlCarousel().isEmpty()) {
            btnHandler.setVisibility(View.INVISIBLE);
            btnHandler.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(getHomeActivity().getThemes().getHeader())));
            btnHandler.setColorFilter(Color.parseColor(getHomeActivity().getThemes().getWarnaText()));
            btnHandler.setEnabled(false);
            mOuterLayout.setmQueenButton(btnHandler);
            mSlidingTabLayout.setBackgroundColor(Color.parseColor(getHomeActivity().getThemes().getHeader()));
            mSlidingTabLayout.setSelectedIndicatorColors(Color.parseColor(getHomeActivity().getThemes().getHeader()));
        }
        // With no header, the tab indicator takes the theme text colour; over header pages it is
        // white.
        if(bean.getAlCarousel().isEmpty()){
            mSlidingTabLayout.setBackgroundColor(Color.parseColor(getHomeActivity().getThemes().getHeader()));
            mSlidingTabLayout.setSelectedIndicatorColors(Color.parseColor(getHomeActivity().getThemes().getWarnaText()));
        }else {
            mSlidingTabLayout.setSelectedIndicatorColors(Color.WHITE);
        }
    }

    public void updateTab(){
        // Places the header as it would be at scroll 0, without animation.
        translateTab(parentView,0,false);
    }

    public void onScrollChanged(int scrollY,Scrollable s, boolean isAnimated){
        // Only scrolling from the scroll view of the visible page moves the header; a missing
        // page, a page with no view, or another scroll view returns early.
        FlexibleSpaceWithImageBaseFragment fragment = (FlexibleSpaceWithImageBaseFragment)contentAdapter.getItemAt(contentPager.getCurrentItem());
        if (fragment == null) {
            return;
        }
        View view = fragment.getView();
        if (view == null) {
            return;
        }
        Scrollable scrollable = (Scrollable)view.findViewById(R.id.scroll);
        if (scrollable == null || scrollable != s) {
            return;
        }
        // Translate overlay and image
        int adjustedScrollY = (int) Math.min(scrollY, mFlexibleSpaceHeight - mTabHeight*2.5);
        translateTab(parentView,adjustedScrollY,isAnimated);


        propagateScroll(adjustedScrollY);
    }
    private void translateTab(View view,int scrollY, boolean animated) {
        // Translate overlay and image
        float flexibleRange = mFlexibleSpaceHeight - UIHelper.convertDpToPixel(48,getActivity());
        // The header may rise only until mTabHeight of it stays on screen: 126 - 1080 gives a
        // limit of -954.
        int minOverlayTransitionY = mTabHeight - overlayView.getHeight();
        ViewHelper.setAlpha(overlayView, ScrollUtils.getFloat((float) scrollY / flexibleRange, 0, 1));
        // Running animations are cancelled first, so an earlier 200 ms animation cannot override
        // the new position.
        ViewPropertyAnimator.animate(ll).cancel();
        ViewPropertyAnimator.animate(overlayView).cancel();
        ViewPropertyAnimator.animate(overlayView2).cancel();
        ViewPropertyAnimator.animate(imageView).cancel();
        // ll sits at the bottom of the header at scroll 0 and rises one pixel per scrolled pixel,
        // never above 0. With a header of 1080, ll of 200 and a scroll of 300, the result is 580.
        float translationY = ScrollUtils.getFloat(-scrollY +  mFlexibleSpaceHeight - ll.getHeight(), 0,  mFlexibleSpaceHeight - ll.getHeight());
        if (animated) {
            ViewPropertyAnimator.animate(ll).translationY(translationY).setDuration(200).start();
            ViewPropertyAnimator.animate(overlayView).translationY(ScrollUtils.getFloat(-scrollY  , minOverlayTransitionY, 0)).setDuration(200).start();
            ViewPropertyAnimator.animate(overlayView2).translationY(ScrollUtils.getFloat(-scrollY  , minOverlayTransitionY, 0)).setDuration(200).start();
            ViewPropertyAnimator.animate(imageView).translationY(ScrollUtils.getFloat(-scrollY  , minOverlayTransitionY, 0)).setDuration(200).start();
        } else {
            // The image and both overlays move up by the scroll amount, down to
            // minOverlayTransitionY.
            ViewHelper.setTranslationY(overlayView, ScrollUtils.getFloat(-scrollY , minOverlayTransitionY, 0));
            ViewHelper.setTranslationY(overlayView2, ScrollUtils.getFloat(-scrollY , minOverlayTransitionY, 0));
            ViewHelper.setTranslationY(imageView, ScrollUtils.getFloat(-scrollY , minOverlayTransitionY, 0));
            ViewHelper.setTranslationY(ll,ScrollUtils.getFloat(-scrollY +  mFlexibleSpaceHeight - ll.getHeight(), 0,  mFlexibleSpaceHeight - ll.getHeight()));
        }
    }

    private void propagateScroll(int scrollY) {
        // Stored so that pages created later start at this offset, because createItem passes it to
        // setArguments.
        contentAdapter.setScrollY(scrollY);
        for (int i = 0; i < contentAdapter.getCount(); i++) {
            // The current page is skipped because it scrolled itself; pages not yet created, or
            // without a view, are skipped too.
            if(i != contentPager.getCurrentItem()){
                FlexibleSpaceWithImageBaseFragment f = (FlexibleSpaceWithImageBaseFragment)contentAdapter.getItemAt(i);
                if (f == null) {
                    continue;
                }
                View view = f.getView();
                if (view == null) {
                    continue;
                }
                f.setScrollY(scrollY, mFlexibleSpaceHeight);
                f.updateFlexibleSpace(scrollY);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    @Override
    public void onPageSelected(int position){
        // On a tab change, the new page moves the header to its own stored scrollY, with
        // animation.
        FragmentAContent fragment = (FragmentAContent)contentAdapter.getItemAt(position);
        if (fragment == null) {
            return;
        }
        fragment.updateFlexibleSpace(fragment.scrollY,fragment.getView(),true);
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void getData(){
        // On success the converted "results" object replaces bean and the page is built. On a
        // JSONException only the stack trace is printed, and setPageView is not called.
        ld.showLoading();
        new HTTPImb(this, ld){
            @Override
            public void onSuccess(JSONObject j) {
                try {
                    bean = Converter.toTypeA(j.getJSONObject("results"));
                    setPageView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String url() {
                return "https://backend.example/appapi/get_content_typeA";
            }
        }.setPostParams("a_id", aId).execute();
    }

    public class NavigationAdapter extends FragmentAnimAdapter {

        /**
         * The last propagated offset, handed to each newly created page.
         */
        private int mScrollY;

        public NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setScrollY(int scrollY) {
            mScrollY = scrollY;
        }

        @Override
        protected Fragment createItem(int position) {
            // Each content page gets the item's name, the title and text of its tab, and this
            // fragment.
            FlexibleSpaceWithImageBaseFragment f = (FlexibleSpaceWithImageBaseFragment)new FragmentAContent().params(
                    bean.getName(),
                    bean.getAlContent().get(position).getContentTitle(),
                    bean.getAlContent().get(position).getContentText(),
                    FragmentA.this);
            f.setArguments(mScrollY);
            return f;
        }

        @Override
        public int getCount() {
            // A null content list counts as no tabs.
            return bean.getAlContent() == null ? 0 : bean.getAlContent().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return bean.getAlContent().get(position).getTabTitle();
        }
    }

    public class DepthPageTransformer implements ViewPager.PageTransformer {
        /**
         * The smallest scale a page shrinks to as it leaves on the right.
         */
        private static final float MIN_SCALE = 0.75f;

        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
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
                // At position 0.5 the scale is 0.75 + 0.25 × 0.5 = 0.875 and alpha is 0.5; at
                // position 1 the scale reaches 0.75 and alpha is 0.
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    public abstract class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        /**
         * Passed to every page this adapter creates.
         */
        boolean doPopup;
        public ScreenSlidePagerAdapter setDoPopup(boolean doPopup){
            this.doPopup = doPopup;
            return this;
        }
        public ScreenSlidePagerAdapter(FragmentManager fm,boolean doPopup) {
            super(fm);
            this.doPopup = doPopup;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives its carousel entry (an image, a map URL or a video id), its
            // position, this adapter, the popup flag, and whether the header is a video.
            return new FragmentPagerContent().setVideo(bean.getHeaderType().equalsIgnoreCase("video")).params(bean.getAlCarousel().get(position),position,this,doPopup);
        }

        @Override
        public int getCount() {
            // Counts the carousel list after setupPage has cleared or refilled it for map and
            // video headers.
            return bean.getAlCarousel().size();
        }
        /**
         * Implemented in setupPage, where a click opens directions only for a map header.
         */
        public abstract void onItemClick(int pos);
    }
}

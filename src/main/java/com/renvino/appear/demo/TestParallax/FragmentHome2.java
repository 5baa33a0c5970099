/*
 * Builds a home screen: a list or grid of home menu entries under an optional carousel header,
 * with parallax scrolling. setView reads the app settings JSON from preferences, copies the home
 * list, and inflates the header holding a ViewPager and page indicator. It then settles the header
 * type, falling back to none when the chosen carousel has no data. setupParallax creates the
 * RecyclerView and its adapter; only after that does setView build the pager adapter and, for no
 * header, adjust the list's margins. While scrolling, onScrollChanged fades the toolbar in, moves
 * the pager and indicator at 60% of the scroll, and keeps the list background just below the
 * header space. The header height always comes from the screen width, which keeps the header
 * square.
 */
package com.renvino.appear.demo.TestParallax;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flyco.pageindicator.indicator.RoundCornerIndicaor;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.iapps.libs.generics.GenericFragment;
import com.renvino.appear.R;
import com.renvino.appear.demo.adapters.AdapterHome2;
import com.renvino.appear.demo.fragments.FragmentA;
import com.renvino.appear.demo.fragments.FragmentPagerContent;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.helpers.Preference;
import com.renvino.appear.demo.helpers.UIHelper;
import com.renvino.appear.demo.objects.BeanHome;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanA;
import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.Converter;

public class FragmentHome2 extends FlexibleSpaceWithImageBaseFragment<ObservableRecyclerView> {
    private ArrayList<BeanHome> alHome=new ArrayList<>();
    private BeanApps apps = new BeanApps();
    int numGrid=0;
    private ViewPager pager;
    public int flexibleSpaceImageHeight;
    private RoundCornerIndicaor indicator;
    private View mListBackgroundView;
    private View headerView;
    private ObservableRecyclerView recyclerView;
    private AdapterHome2 adapter;
    private ScreenSlidePagerAdapter adapterPager;

    @Override
    public String pageTitle() {
        return getHomeActivity().getAppName();
    }
//<editor-fold desc="Extend Method">
    @Override
    public int setLayout() {
        return R.layout.fragment_home_2;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }
    public boolean toolbarTransparent(){
        return true;
    }

    //</editor-fold>

    //<editor-fold desc="Main Method">
    @Override
    public void setView(View view, Bundle savedInstanceState) {
        try {
            // If the stored JSON cannot be parsed, apps keeps the default BeanApps created at the
            // field.
            apps = Converter.toApps(new JSONObject(getPref().getString(Preference.APPS_SETTING)),getHomeActivity().isProduction());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        alHome.clear();
        alHome.addAll(getHomeActivity().getHomeList());

        mListBackgroundView = view.findViewById(R.id.list_background);

        //region Add Header
        headerView = getActivity().getLayoutInflater().inflate(R.layout.cell_header_home, null);
        pager = (ViewPager)headerView.findViewById(R.id.pager);
        indicator = (RoundCornerIndicaor)headerView.findViewById(R.id.indicator);
        // The pager is made as tall as the screen is wide, which matches the header height used in
        // the scroll math below.
        pager.getLayoutParams().height = UIHelper.getScreenWidth(getActivity());

        // The && checks group before ||: carousel_update with an empty activity carousel, or
        // carousel_custom with an empty carousel string, both become none.
        if(apps.getHeaderType().equalsIgnoreCase("carousel_update") && getHomeActivity().getCarousel().isEmpty() || apps.getHeaderType().equalsIgnoreCase("carousel_custom") && Helper.isEmpty(apps.getCarousel()))
            apps.setHeaderType("none");

        // Must run after the header type is final, since it decides whether a header row is added,
        // and before the branch below that reads recyclerView.
        setupParallax(view);

        if(apps.getHeaderType().equalsIgnoreCase("carousel_update"))
            adapterPager = new ScreenSlidePagerAdapter(getChildFragmentManager(),getHomeActivity().getCarousel()) {
                @Override
                public void onItemClick(int position) {
                    // Opens FragmentA for the tapped carousel entry, wrapped in a new BeanHome.
                    addFragment(new FragmentA().param(new BeanHome().setBeanA(getHomeActivity().getCarousel().get(position).setId(getHomeActivity().getCarousel().get(position).getId()))));
                }
            };
        else if(apps.getHeaderType().equalsIgnoreCase("carousel_custom")) {
            try {
                // Here the carousel setting is a JSON array of strings, one image per page. A
                // parse failure leaves adapterPager null, so the pager gets no adapter and
                // showCarousel does nothing.
                JSONArray jArr = new JSONArray(apps.getCarousel());

                ArrayList<String> alCar= new ArrayList<>();
                for(int i=0;i<jArr.length();i++)
                    alCar.add(jArr.getString(i));

                // Passing false selects the string mode of the adapter.
                adapterPager = new ScreenSlidePagerAdapter(getChildFragmentManager(), alCar,false) {
                    @Override
                    public void onItemClick(int position) {
                        // the page itself pops the image up (doPopup)
                    }
                };
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{ // none
            pager.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();

            // With no header, the list starts below the toolbar instead of under the carousel
            // space.
            params.setMargins(0, getToolbar().getLayoutParams().height, 0, 0);

            recyclerView.setLayoutParams(params);
        }

        pager.setAdapter(adapterPager);
        // The true argument makes the pager draw its pages in reverse order.
        pager.setPageTransformer(true, new DepthPageTransformer());

        showCarousel();
        //endregion

        if(getHomeActivity().getThemes()!=null && !Helper.isEmpty(getHomeActivity().getThemes().getStyle()) && getHomeActivity().getThemes().getStyle().equalsIgnoreCase("gradient")){
            // Gradient themes paint the list with the header color fading to transparent from top
            // to bottom, sized screen width by 200 px.
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] {Color.parseColor(getHomeActivity().getThemes().getHeader()),Color.TRANSPARENT});
            gd.setCornerRadius(0f);
            gd.setSize(UIHelper.getScreenWidth(getActivity()), 200);
            recyclerView.setBackground(gd);
        }

    }

    public boolean autoSetBgColor(){
        return false;
    }

    /**
     * Serves carousel pages in one of two modes: BeanA entries when isTypeA is true, or plain
     * image strings otherwise. The string constructor stores enableClick into isTypeA, so passing
     * false picks string mode. Subclasses supply the tap action.
     */
    public abstract class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        ArrayList<BeanA> items;
        ArrayList<String> itemsString;
        boolean isTypeA = true;
        /**
         * Page fragments are cached by position, six slots at first, more as the pages need.
         */
        GenericFragment[] arr=new GenericFragment[6];

        public ScreenSlidePagerAdapter(FragmentManager fm, ArrayList<BeanA> items) {
            super(fm);
            this.items = items;
        }

        public ScreenSlidePagerAdapter(FragmentManager fm, ArrayList<String> items,boolean enableClick) {
            super(fm);
            this.itemsString = items;
            isTypeA = enableClick;
        }
        public abstract void onItemClick(int position);

        @Override
        public Fragment getItem(int position) {
            // Growing only to position + 1 means the array grows one slot per new page beyond six;
            // position 6 with length 6 makes length 7.
            if(position >= arr.length)
                arr = Arrays.copyOf(arr, position + 1);

            if(isTypeA) {
                // Each page shows the entry's first carousel image, or an empty string when it has
                // none. A new FragmentPagerContent replaces any cached slot on each call.
                BeanA a = items.get(position);

                if (a.getAlCarousel() != null) {
                    String img = "";
                    if (a.getAlCarousel().size() > 0)
                        img = a.getAlCarousel().get(0);

                    arr[position] = new FragmentPagerContent().params(img, position, ScreenSlidePagerAdapter.this,false);
                } else {
                    arr[position] = new FragmentPagerContent().params("", position, ScreenSlidePagerAdapter.this,false);
                }
            }else{
                String img = "";
                // String mode always passes true as the last flag to the page.
                if (itemsString != null && itemsString.size() > 0)
                    img = itemsString.get(position);

                arr[position] = new FragmentPagerContent().params(img, position, ScreenSlidePagerAdapter.this, true);
            }

            return arr[position];
        }

        @Override
        public int getCount() {
            // The count comes from whichever list the chosen constructor filled.
            if(isTypeA)
                return items.size();
            else
                return itemsString.size();
        }
    }

    public class DepthPageTransformer implements ViewPager.PageTransformer {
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
                // At position 0.5 the page has alpha 0.5, shifts left by half its width, and
                // scales to 0.75 + 0.25 × 0.5 = 0.875.
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    //</editor-fold>

    //<editor-fold desc="Additional Method">
    private void showCarousel(){
        // With a null adapter both checks are skipped and the indicator stays as inflated.
        if(adapterPager!=null && adapterPager.getCount()>0)
            indicator.setViewPager(pager);

        // A single page, or none, needs no indicator, so it is hidden.
        if(adapterPager!=null && adapterPager.getCount()<=1)
            indicator.setVisibility(View.GONE);
    }

    private void setupParallax(View view){

        recyclerView = (ObservableRecyclerView) view.findViewById(R.id.scroll);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(false);

        flexibleSpaceImageHeight = UIHelper.getScreenWidth(getActivity());

        // A blank BeanHome at index 0 reserves row 0 for the header view.
        if(!apps.getHeaderType().equalsIgnoreCase("none"))
            alHome.add(0, new BeanHome());

        adapter = new AdapterHome2(getActivity(), alHome, R.layout.cell_home,headerView){
            @Override
            public void itemSelected(int position) {
                // With the header shown, row 0 is the header and is ignored; other rows map to
                // menu index position - 1, so row 3 calls clickMenu(2).
                if(!isShowHeader())
                    getHomeActivity().clickMenu(position);
                else {
                    if(position>0 && position!=(alHome.size()+1))
                        getHomeActivity().clickMenu(position - 1);
                }
            }
        };
        if(apps.getHeaderType().equalsIgnoreCase("none"))
            adapter.setShowHeader(false);
        else
            adapter.setShowHeader(true);

        adapter.setThemes(getHomeActivity().getThemes());
        recyclerView.setAdapter(adapter);

        // Lets the list hand touch handling to the fragment root view for the observable scroll
        // behavior.
        recyclerView.setTouchInterceptionViewGroup((ViewGroup) view.findViewById(R.id.fragment_root));

        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_SCROLL_Y)) {
            final int scrollY = args.getInt(ARG_SCROLL_Y, 0);
            // Restores a saved scroll once layout is done. With a screen width of 1080 and a saved
            // scrollY of 1500, the offset is 420 and row 0 is placed 420 px up.
            ScrollUtils.addOnGlobalLayoutListener(recyclerView, new Runnable() {
                @Override
                public void run() {
                    int offset = scrollY % flexibleSpaceImageHeight;
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm != null && lm instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) lm).scrollToPositionWithOffset(0, -offset);
                    }
                }
            });
            updateFlexibleSpace(scrollY, view);
        } else {
            updateFlexibleSpace(0, view);
        }
        recyclerView.setScrollViewCallbacks(this);

        // A home type outside these four leaves numGrid at 0, which means list mode.
        switch(apps.getHomeType()){
            case "list":        numGrid=0; break;
            case "grid1":       numGrid=1; break;
            case "grid2":       numGrid=2; break;
            case "grid3":       numGrid=3; break;
        }

        adapter.setGridNum(numGrid);
        // Both the list and the background behind it use the same adapter color, so no gap in
        // color shows as they move apart.
        recyclerView.setBackgroundColor(adapter.getColor(alHome.size()));
        mListBackgroundView.setBackgroundColor(adapter.getColor(alHome.size()));

        if(numGrid>0){
            adapter.setShowIcon(true);
            final GridLayoutManager mLayoutManager = new GridLayoutManager(adapter.getContext(),numGrid,GridLayoutManager.VERTICAL,false);

            if(adapter.isShowHeader()){
                // In grid mode the header row spans every column; with three columns, row 0 takes
                // span 3 and each other row takes 1.
                mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position == 0 ? mLayoutManager.getSpanCount() : 1;
                    }
                });
            }else{
                mLayoutManager.setSpanCount(numGrid);
            }

            recyclerView.setLayoutManager(mLayoutManager);
        }else{
            adapter.setShowIcon(false);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Other Method">

    @Override
    public void setScrollY(int scrollY, int threshold) {
        View view = getView();
        if (view == null) {
            // 返回为空表示Fragment可能已经被销毁了。
            return;
        }
        ObservableRecyclerView recyclerView = (ObservableRecyclerView) view.findViewById(R.id.scroll);
        if (recyclerView == null) {
            return;
        }
        View firstVisibleChild = recyclerView.getChildAt(0);
        if (firstVisibleChild != null) {
            int position;
            int offset = scrollY;

            // Past the threshold, the scroll is turned into a row and an offset using the first
            // visible child's height: 750 with 300 px rows gives row 2, offset 150. Below it, row
            // 0 is offset by the full scrollY.
            if (threshold < scrollY) {
                int baseHeight = firstVisibleChild.getHeight();
                position = scrollY / baseHeight;
                offset = scrollY % baseHeight;
            } else {
                position = 0;
            }
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm != null && lm instanceof LinearLayoutManager) {
                ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, -offset);
            }
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        float mParallaxImageHeight = UIHelper.getScreenWidth(getActivity());
        // The toolbar is fully opaque after two thirds of the header height: with a width of 1080,
        // scrollY 360 gives alpha 0.5 and 720 gives 1.
        final float alpha = (float) Math.min(1, scrollY / mParallaxImageHeight * 1.5);

        if(!apps.getHeaderType().equalsIgnoreCase("none")) {
            getImgBgToolbar().setAlpha(alpha);
            getToolbarBg().setAlpha(alpha);
        }else{
            // With no header, the toolbar stays opaque since nothing lies beneath it.
            getImgBgToolbar().setAlpha(1);
            getToolbarBg().setAlpha(1);
        }

        // Translate list background
        ViewHelper.setTranslationY(pager, (float) (scrollY*0.6));
        ViewHelper.setTranslationY(indicator, (float) (scrollY*0.6));
        // The background follows the list's top edge until the header space is scrolled past, and
        // then stays at 0.
        ViewHelper.setTranslationY(mListBackgroundView, Math.max(0, -scrollY + mParallaxImageHeight));
    }

    @Override
    public void updateFlexibleSpace(int scrollY, View view) {
        // Translate list background
        int flexibleSpaceImageHeight = UIHelper.getScreenWidth(getActivity());
        View recyclerViewBackground = view.findViewById(R.id.list_background);
        // Uses the same formula as onScrollChanged, so the background is placed correctly before
        // the first scroll event, using the restored scroll or 0.
        ViewHelper.setTranslationY(recyclerViewBackground, Math.max(0, -scrollY + flexibleSpaceImageHeight));
    }

    //</editor-fold>
}

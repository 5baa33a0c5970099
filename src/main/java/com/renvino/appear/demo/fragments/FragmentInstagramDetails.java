/*
 * Shows one photo in a flexible-space layout: the image, overlay and spacer are all one screen
 * width tall, with the name, caption, profile picture and a floating button over them. param
 * stores the BeanInstagram that setView reads, so it must be called before the view is built. On
 * scroll, the overlay moves with the content, the image moves at half speed, the overlay fades in,
 * and the button follows the image's bottom edge until it rises too high and shrinks away. The
 * toolbar is hidden in setView and shown again in onDestroyView.
 */
package com.renvino.appear.demo.fragments;

import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.views.ImageViewLoader;
import com.renvino.appear.R;
import com.renvino.appear.demo.TestDrag.OuterLayout;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.helpers.UIHelper;
import com.renvino.appear.demo.objects.BeanInstagram;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class FragmentInstagramDetails extends BaseFragmentImb implements ObservableScrollViewCallbacks {
    /**
     * Upper bound on the extra title scale in onScrollChanged: 1 plus up to 0.3.
     */
    private static final float MAX_TEXT_SCALE_DELTA = 0.3f;

    private ImageViewLoader mImageView;
    private View mOverlayView;
    private ObservableScrollView mScrollView;
    private TextView mTitleView;
    private View mFab;
    private int mActionBarSize;
    private int mFlexibleSpaceShowFabOffset;
    private int mFlexibleSpaceImageHeight;
    private boolean mFabIsShown;
    private int mFabMargin;
    private OuterLayout mOuterLayout;
    private FrameLayout mMainLayout;
    private int resImg;
    private String title;
    private BeanInstagram bean;
    View viewSpace;
    ImageViewLoader imgProfile;
    LinearLayout llBawah;



    @Override
    public GenericFragment param(Object mObjects) {
        // The cast throws ClassCastException for any other type, and setView later dereferences
        // bean without a null check on the caption.
        bean = (BeanInstagram)mObjects;

        return super.param(mObjects);
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_instagram_details;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    protected int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        int[] textSizeAttr = new int[]{R.attr.actionBarSize};
        int indexOfAttrTextSize = 0;
        TypedArray a = getActivity().obtainStyledAttributes(typedValue.data, textSizeAttr);
        // Falls back to -1 when the attribute gives no dimension; the TypedArray is recycled right
        // after reading.
        int actionBarSize = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
        a.recycle();
        return actionBarSize;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        showToolbar();
    }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        viewSpace = view.findViewById(R.id.space);
        imgProfile =(ImageViewLoader)view.findViewById(R.id.imgProfile);
        llBawah = (LinearLayout)view.findViewById(R.id.llBawah);

        // Makes the bottom block at least as tall as the space under the square image; on a 1080 x
        // 1920 screen, that is 840 px.
        if(llBawah.getLayoutParams().height<UIHelper.getScreenHeight(getActivity())-UIHelper.getScreenWidth(getActivity())){
            llBawah.getLayoutParams().height = UIHelper.getScreenHeight(getActivity())-UIHelper.getScreenWidth(getActivity());
        }
        mOuterLayout = (OuterLayout) view.findViewById(R.id.outer_layout);
        mMainLayout = (FrameLayout)(view.findViewById(R.id.main_layout));

        if(!Helper.isEmpty(bean.getCaption()))
            ((TextView)view.findViewById(R.id.tvDesc)).setText(bean.getCaption());



        mOuterLayout.setActivity(getHomeActivity());

        mMainLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if(mOuterLayout.isMoving()){
                }
            }
        });
        imgProfile.loadImage(bean.getImgProfile());
        // Paired with showToolbar in onDestroyView, so the toolbar comes back when this screen's
        // view goes away.
        hideToolbar();


        mFlexibleSpaceImageHeight = UIHelper.getScreenWidth(getActivity());
        // Scroll threshold for the floating button: it hides once its top offset drops below 120
        // dp.
        mFlexibleSpaceShowFabOffset = (int) UIHelper.convertDpToPixel(120,getActivity());
        mActionBarSize = getActionBarSize();

        mImageView = (ImageViewLoader) view.findViewById(R.id.img);
        mImageView.getLayoutParams().height = UIHelper.getScreenWidth(getActivity());
        mOverlayView = view.findViewById(R.id.overlay);
        mOverlayView.getLayoutParams().height = UIHelper.getScreenWidth(getActivity());
        // The spacer matches the image height, so the scrolling content starts under the image.
        viewSpace.getLayoutParams().height = UIHelper.getScreenWidth(getActivity());
        mScrollView = (ObservableScrollView) view.findViewById(R.id.scroll);
        mScrollView.setScrollViewCallbacks(this);
        mTitleView = (TextView) view.findViewById(R.id.title);

        if(!Helper.isEmpty(bean.getName())){
            mTitleView.setText(Html.fromHtml(bean.getName()));
        }else{
            mTitleView.setText("");
        }
        mFab = view.findViewById(R.id.fab);
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), "FAB is clicked", Toast.LENGTH_SHORT).show();
            }
        });
        mFabMargin = getResources().getDimensionPixelSize(R.dimen.margin_med);
        ViewHelper.setScaleX(mFab, 0);
        ViewHelper.setScaleY(mFab, 0);

        // Runs once after layout, when view heights are known, so the first onScrollChanged(0)
        // places the overlay and button with real sizes.
        ScrollUtils.addOnGlobalLayoutListener(mScrollView, new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, 0);
                onScrollChanged(0, false, false);
            }
        });

        //loadImage
        if(bean!=null){
            mImageView.loadImage(bean.getImgUrl());
        }
        // A resource image, when set, is loaded after the bean's URL, so its image and title take
        // over.
        if(resImg !=0){
            mImageView.loadImage(resImg);
            mTitleView.setText(Html.fromHtml(title));
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Translate overlay and image
        float flexibleRange = mFlexibleSpaceImageHeight - mActionBarSize;
        // With a 1080 px overlay and a 168 px action bar, this is -912, so the overlay can rise
        // until only an action bar's height shows.
        int minOverlayTransitionY = mActionBarSize - mOverlayView.getHeight();
        ViewHelper.setTranslationY(mOverlayView, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
        // -scrollY / 2 is integer division, so the image moves at half speed; at scrollY 456 the
        // overlay moves -456 and the image -228.
        ViewHelper.setTranslationY(mImageView, ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0));

        // Change alpha of overlay
        ViewHelper.setAlpha(mOverlayView, ScrollUtils.getFloat((float) scrollY / flexibleRange, 0, 1));

        // Title text scale (computed but not applied)
        float scale = 1 + ScrollUtils.getFloat((flexibleRange - scrollY) / flexibleRange, 0, MAX_TEXT_SCALE_DELTA);

        // Translate FAB
        int maxFabTranslationY = mFlexibleSpaceImageHeight - mFab.getHeight() / 2;
        // With a 168 px button and a 1080 px image: the upper clamp is 996 and the lower is 84; at
        // scrollY 456 the offset is 540.
        float fabTranslationY = ScrollUtils.getFloat(
                -scrollY + mFlexibleSpaceImageHeight - mFab.getHeight() / 2,
                mActionBarSize - mFab.getHeight() / 2,
                maxFabTranslationY);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // On pre-honeycomb, ViewHelper.setTranslationX/Y does not set margin,
            // which causes FAB's OnClickListener not working.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFab.getLayoutParams();
            // Places the button's right edge mFabMargin inside the overlay's right edge.
            lp.leftMargin = mOverlayView.getWidth() - mFabMargin - mFab.getWidth();
            lp.topMargin = (int) fabTranslationY;
            mFab.requestLayout();
        } else {
            ViewHelper.setTranslationX(mFab, mOverlayView.getWidth() - mFabMargin - mFab.getWidth());
            ViewHelper.setTranslationY(mFab, fabTranslationY);
        }

        // Show/hide FAB
        if (fabTranslationY < mFlexibleSpaceShowFabOffset) {
            hideFab();
        } else {
            showFab();
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    private void showFab() {
        // The flag keeps repeated scroll events from restarting the animation; cancel stops any
        // hide animation still running.
        if (!mFabIsShown) {
            ViewPropertyAnimator.animate(mFab).cancel();
            ViewPropertyAnimator.animate(mFab).scaleX(1).scaleY(1).setDuration(200).start();
            mFabIsShown = true;
        }
    }

    private void hideFab() {
        // mFabIsShown starts false, matching the zero scale set in setView, so nothing animates
        // until the button has been shown.
        if (mFabIsShown) {
            ViewPropertyAnimator.animate(mFab).cancel();
            ViewPropertyAnimator.animate(mFab).scaleX(0).scaleY(0).setDuration(200).start();
            mFabIsShown = false;
        }
    }

    @Override
    public String pageTitle() {
        return null;
    }


}

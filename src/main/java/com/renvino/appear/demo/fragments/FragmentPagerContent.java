/*
 * One page of an image pager. It shows an image URL, or a YouTube preview when marked as video, in
 * a square view that fills its width. params takes the URL, the page position, the owning pager
 * adapter and the popup flag. A click reports the position back to whichever of the four adapter
 * kinds was given. With an empty URL the view shows its failure state and gets no click handler.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.views.ImageViewLoader;
import com.renvino.appear.R;
import com.renvino.appear.demo.TestParallax.FragmentHome2;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.helpers.Helper;

public class FragmentPagerContent extends BaseFragmentImb{
    public ImageViewLoader img;
    String imgUrl;
    FragmentHome2.ScreenSlidePagerAdapter parent;
    FragmentA.ScreenSlidePagerAdapter parentA;
    FragmentHome.ScreenSlidePagerAdapter parentHome;
    FragmentHomeGrid.ScreenSlidePagerAdapter parentGrid;
    int position;
    boolean isVideo,doPopup;

    /**
     * These are builder-style setters that return this so they can be chained after construction.
     */
    public FragmentPagerContent setDoPopup(boolean doPopup) {
        this.doPopup = doPopup;
        return this;
    }
    public FragmentPagerContent setVideo(boolean isVideo) {
        this.isVideo = isVideo;
        return this;
    }

    @Override
    public GenericFragment param(Object arg) {
        imgUrl = (String) arg;
        return super.param(arg);
    }

    @Override
    public GenericFragment params(Object []items) {
        imgUrl = (String) items[0];
        position = (int)items[1];
        // The adapter type is found by trying the FragmentHome2 cast first. When that throws,
        // instanceof checks pick the type, so at most one of the four adapter fields ends up set.
        try {
            parent = (FragmentHome2.ScreenSlidePagerAdapter) items[2];
        } catch (Exception e) {
            if (items[2] instanceof FragmentHome.ScreenSlidePagerAdapter)
                parentHome = (FragmentHome.ScreenSlidePagerAdapter) items[2];
            else if (items[2] instanceof FragmentHomeGrid.ScreenSlidePagerAdapter)
                parentGrid = (FragmentHomeGrid.ScreenSlidePagerAdapter) items[2];
            else
                parentA = (FragmentA.ScreenSlidePagerAdapter) items[2];
        }
        doPopup = (boolean) items[3];
        return super.params(items);
    }
    @Override
    public String pageTitle() {
        return null;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_pager_content;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        img = (ImageViewLoader) view.findViewById(R.id.img);
        img.setSquareToWidth(true);
        if(!Helper.isEmpty(imgUrl)) {
            img.getImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup, the video launch and the adapter callbacks are independent
                    // checks, so one click can trigger several of them.
                    if(doPopup) {
                        img.popupImage();
                    }

                    if(isVideo) {
                        log(imgUrl);
                        Helper.intentYoutubeVideo(getActivity(),imgUrl);
                    }
                    if(parent != null)
                        parent.onItemClick(position);
                    if(parentA != null)
                        parentA.onItemClick(position);
                    if(parentHome != null)
                        parentHome.onItemClick(position);
                    if(parentGrid != null)
                        parentGrid.onItemClick(position);
                }
            });
            // For videos, imgUrl goes through the YouTube preview helper, and that result is what
            // gets loaded.
            if(!isVideo)
                img.loadImage(imgUrl);
            else
                img.loadImage(Helper.getYoutubePreviewById(imgUrl));

        }
        else
            img.showFail();
    }
}

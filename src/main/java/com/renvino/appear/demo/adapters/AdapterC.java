/*
 * Abstract toolbar recycler adapter for BeanB items. It shows the name, puts the description in
 * the price slot and shows an image, with sorting turned off.
 */
package com.renvino.appear.demo.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iapps.adapters.BaseRecyclerToolbarAdapter;
import com.iapps.libs.views.ImageViewLoader;
import com.renvino.appear.demo.helpers.Helper;

import java.util.List;

import dradatec.imb.com.bridgelibs.Bean.BeanB;

public abstract class AdapterC extends BaseRecyclerToolbarAdapter {

    public AdapterC(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public boolean showSort() {
        return false;
    }

    @Override
    public void setView(TextView tvTitle, TextView tvPrice, ImageViewLoader img, int position) {
        final BeanB obj = (BeanB) getItem(position);

        // Empty texts become INVISIBLE, not GONE, so they keep their space in the cell.
        if (Helper.isEmpty(obj.getName()))
            tvTitle.setVisibility(View.INVISIBLE);
        else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(obj.getName());
        }
        if (Helper.isEmpty(obj.getDesc()))
            tvPrice.setVisibility(View.INVISIBLE);
        else {
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText(obj.getDesc());
        }

        img.hideOverlay();
        img.setSquareToWidth(true);
        img.setClipChildren(true);

        // In view mode 2 the image stays visible and loadImage is called even when the URL is
        // empty.
        if (Helper.isEmpty(obj.getImgUrl()) && getViewMode() != 2)
            img.setVisibility(View.GONE);
        else {
            img.setVisibility(View.VISIBLE);
            img.loadImage(obj.getImgUrl());
        }

    }


}

package com.renvino.appear.demo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iapps.libs.views.ImageViewLoader;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.objects.BeanHome;

import java.util.List;

/**
 * Drawer rows, one per home entry in the same order (row i opens entry i): icon and name. Entries
 * hidden from the home screen still get a row here.
 */
public class AdapterDrawer extends BaseAdapterList {

    public AdapterDrawer(Context context, List<BeanHome> objects, int resLayout) {
        super(context, objects, resLayout);
    }

    @Override
    public Object setViewHolder() {
        return new Holder();
    }

    @Override
    public View initView(View view, Object objectHolder) {
        Holder holder = (Holder) objectHolder;
        holder.imgIcon = (ImageViewLoader) view.findViewById(R.id.imgIcon);
        holder.tv = (TextView) view.findViewById(R.id.tv);
        return view;
    }

    @Override
    public void setView(Object objectHolder, int position) {
        Holder holder = (Holder) objectHolder;
        BeanHome item = (BeanHome) getItem(position);
        holder.tv.setText(item.getName());
        holder.imgIcon.hideOverlay();
        if (Helper.isEmpty(item.getIconUrl())) {
            // Default icons are drawn white on the dark drawer.
            holder.imgIcon.getImage().setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.imgIcon.getImage().setColorFilter(Color.WHITE);
            holder.imgIcon.loadImage(item.getIconDefault());
        } else {
            holder.imgIcon.getImage().clearColorFilter();
            holder.imgIcon.loadImage(item.getIconUrl());
        }
    }

    class Holder {
        ImageViewLoader imgIcon;
        TextView tv;
    }
}

/*
 * Binds BeanYoutube items into list rows that show a thumbnail, a title and a formatted date.
 * setViewHolder gives an empty Holder, initView fills its views, and setView writes the item at a
 * given position into them.
 */
package com.renvino.appear.demo.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iapps.libs.views.ImageViewLoader;
import com.renvino.appear.R;
import com.renvino.appear.demo.objects.BeanYoutube;

import java.util.ArrayList;

public class AdapterYoutube extends BaseAdapterList {
    public AdapterYoutube(Context context, ArrayList<? extends Object> objects, int resLayout) {
        super(context, objects, resLayout);
    }
    public class Holder{
        ImageViewLoader img;
        TextView tvTime,tvTitle;
    }
    @Override
    public int setAppTheme() {
        return R.style.CustomActionBarTheme;
    }

    @Override
    public Object setViewHolder() {
        return new Holder();
    }

    @Override
    public View initView(View view, Object objectHolder) {
        Holder holder = (Holder)objectHolder;
        holder.img = (ImageViewLoader)view.findViewById(R.id.img);
        holder.tvTime = (TextView)view.findViewById(R.id.tvTime);
        holder.tvTitle = (TextView)view.findViewById(R.id.tvTitle);
        return view;
    }

    @Override
    public void setView(Object objectHolder, int position) {
        BeanYoutube bean = (BeanYoutube)getItem(position);
        Holder holder = (Holder)objectHolder;
        // The thumbnail is loaded on every bind, with no check for an empty URL.
        holder.img.loadImage(bean.getUrlThumb());
        holder.img.wrapToWidth();
        holder.tvTitle.setText(bean.getTitle());
        // The pattern gives a short day name, a two-digit day, the full month name and a two-digit
        // year.
        holder.tvTime.setText(bean.getDate().toString("EE, dd MMMM yy"));
    }
}

/*
 * Binds BeanTwitter items into list rows that show a profile image, name, @username, time and
 * text. setViewHolder supplies an empty Holder, initView fills its fields from the row layout, and
 * setView writes the item at a position into those fields. Rows use the CustomActionBarTheme
 * style.
 */
package com.renvino.appear.demo.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iapps.libs.views.ImageViewLoader;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.objects.BeanTwitter;

import java.util.ArrayList;

public class AdapterTwitter extends BaseAdapterList {

    public AdapterTwitter(Context context, ArrayList<?> objects, int resLayout) {
        super(context, objects, resLayout);
    }

    @Override
    public int setAppTheme() {
        return R.style.CustomActionBarTheme;
    }

    @Override
    public Object setViewHolder() {
        return new Holder();
    }
    /**
     * The fields are set by initView and must be filled before setView uses them.
     */
    public class Holder{
        ImageViewLoader img;
        TextView tvName,tvUsername,tvTime,tvTitle;
    }
    @Override
    public View initView(View view, Object objectHolder) {
        Holder holder = (Holder)objectHolder;
        holder.img = (ImageViewLoader)view.findViewById(R.id.imgProfile);
        holder.tvName = (TextView)view.findViewById(R.id.tvName);
        holder.tvTime = (TextView)view.findViewById(R.id.tvTime);
        holder.tvTitle = (TextView)view.findViewById(R.id.tvTitle);
        holder.tvUsername = (TextView)view.findViewById(R.id.tvUsername);
        return view;
    }

    @Override
    public void setView(Object objectHolder, int position) {
        BeanTwitter bean = (BeanTwitter)getItem(position);
        Holder holder = (Holder)objectHolder;
        // The profile image is hidden when there is no URL, and shown and loaded again on rows
        // that have one, so a reused row does not keep an old picture's visibility.
        if(Helper.isEmpty(bean.getImgUrl())){
            holder.img.setVisibility(View.GONE);
        }else {
            holder.img.setVisibility(View.VISIBLE);
            holder.img.loadImage(bean.getImgUrl());
        }
        holder.tvTitle.setText(bean.getText());
        holder.tvTime.setText(bean.getDate());
        holder.tvName.setText(bean.getName());
        // The username is lowercased and prefixed, so "AppDev" is shown as "@appdev".
        holder.tvUsername.setText("@"+bean.getUsername().toLowerCase());
    }
}

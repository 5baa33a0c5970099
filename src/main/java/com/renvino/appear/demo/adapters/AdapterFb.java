/*
 * List adapter for BeanFb posts built on the BaseAdapterList hooks. setViewHolder makes an empty
 * holder and initView fills it from the row's views. setView then binds the post image, profile
 * image, sender and description for a position, and animate adds a fade-in.
 */
package com.renvino.appear.demo.adapters;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.iapps.libs.views.ImageViewLoader;
import com.renvino.appear.R;
import com.renvino.appear.demo.objects.BeanFb;

import java.util.ArrayList;

public class AdapterFb extends BaseAdapterList {

    public AdapterFb(Context context, ArrayList<?> objects, int resLayout) {
        super(context, objects, resLayout);
    }

    @Override
    public int setAppTheme() {
        // Style resource returned to the base adapter through this hook.
        return R.style.CustomActionBarTheme;
    }

    @Override
    public Object setViewHolder() {
        return new ViewHolder();
    }

    @Override
    public View initView(View view, Object objectHolder) {
        ViewHolder holder = (ViewHolder) objectHolder;
        holder.imgPost = (ImageViewLoader) view.findViewById(R.id.imgPost);
        holder.imgProfile = (ImageViewLoader) view.findViewById(R.id.imgProfile);
        holder.tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        holder.tvTitle = (TextView) view.findViewById(R.id.tvName);
        return view;
    }

    @Override
    public void setView(Object objectHolder, int position) {
        ViewHolder holder = (ViewHolder) objectHolder;
        BeanFb item = (BeanFb) getItem(position);
        holder.imgPost.loadImage(item.getImgUrl());
        holder.imgPost.wrapToHeight();

        // The profile image is loaded with the extra true flag, unlike the post image.
        holder.imgProfile.loadImage(item.getImgUrlProfile(), true);
        holder.tvTitle.setText(item.getFrom());
        holder.tvDesc.setText(item.getDesc());

        holder.imgProfile.hideOverlay();

    }

    @Override
    public void animate(View view, int position) {
        super.animate(view, position);
        // The animation is loaded on each call and runs after the superclass's own animate step.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
        view.startAnimation(animation);
    }

    /**
     * Filled once per row by initView; tvTitle is bound to the R.id.tvName view and shows the
     * sender.
     */
    public class ViewHolder {
        ImageViewLoader imgPost, imgProfile;
        TextView tvTitle, tvDesc;
    }
}

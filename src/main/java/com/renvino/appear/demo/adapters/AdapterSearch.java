/*
 * Abstract recycler adapter for search results. It shows each BeanA's name and the first carousel
 * image, and clicking a row calls itemSelected with its position. It has no header: headerHolder
 * returns null and setHeaderView does nothing.
 */
package com.renvino.appear.demo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iapps.adapters.BaseRecyclerAdapter;
import com.iapps.libs.views.ImageViewLoader;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.Helper;

import java.util.List;

import dradatec.imb.com.bridgelibs.Bean.BeanA;

public abstract class AdapterSearch extends BaseRecyclerAdapter {

    public AdapterSearch(Context context, List<?> beans, int cellView) {
        super(context, beans, cellView);
    }

    @Override
    public RecyclerView.ViewHolder objectHolder(View view) {
        return new Holder(view);
    }

    @Override
    public RecyclerView.ViewHolder headerHolder(View view) {
        return null;
    }

    @Override
    public void setView(RecyclerView.ViewHolder objectHolder, final int position) {
        final Holder holder = (Holder) objectHolder;
        BeanA item = (BeanA) getItem(position);
        holder.tvTitle.setText(item.getName());

        // The size check comes first so get(0) is never called on an empty list. An empty first
        // URL also hides the image.
        if (item.getAlCarousel().size() == 0 || Helper.isEmpty(item.getAlCarousel().get(0))) {
            holder.img.setVisibility(View.GONE);
        } else {
            holder.img.hideOverlay();
            holder.img.setVisibility(View.VISIBLE);
            // Same square, clipped, overlay-free image setup as the header images in AdapterB.
            holder.img.setSquareToWidth(true);
            holder.img.loadImage(item.getAlCarousel().get(0));
            holder.img.setClipChildren(true);
        }


        // The click target is the R.id.parentView view, and the listener captures the position of
        // this bind.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemSelected(position);

            }
        });
    }

    @Override
    public void setHeaderView(RecyclerView.ViewHolder holder) {

    }


    /**
     * Looks up the cell's views once, when the holder is created, so setView only binds data.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageViewLoader img;
        TextView tvTitle;
        TextView tvDesc;
        View parentView;

        public Holder(View itemView) {
            super(itemView);
            img = (ImageViewLoader) itemView.findViewById(R.id.img);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
            parentView = itemView.findViewById(R.id.parentView);
        }
    }
}

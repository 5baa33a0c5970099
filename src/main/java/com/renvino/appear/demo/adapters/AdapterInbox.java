/*
 * Binds inbox notifications to rows through the holder steps of BaseAdapterList and leaves removal
 * to the subclass. Tapping a row's remove button calls onRemove with that row's position, and the
 * subclass decides how the list changes.
 */
package com.renvino.appear.demo.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.iapps.libs.views.ImageViewLoader;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.objects.BeanNotif;

import java.util.List;

/**
 * Inbox rows (cell_inbox): image, title, message and a remove button that reports the row to
 * onRemove.
 */
public abstract class AdapterInbox extends BaseAdapterList {

    public AdapterInbox(Context context, List<BeanNotif> objects, int resLayout) {
        super(context, objects, resLayout);
    }

    /** The remove button of the row at pos was tapped. */
    public abstract void onRemove(int pos);

    @Override
    public Object setViewHolder() {
        return new Holder();
    }

    @Override
    public View initView(View view, Object objectHolder) {
        Holder holder = (Holder) objectHolder;
        holder.img = (ImageViewLoader) view.findViewById(R.id.img);
        holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        holder.tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        holder.btnRemove = view.findViewById(R.id.btnRemove);
        return view;
    }

    @Override
    public void setView(Object objectHolder, final int position) {
        Holder holder = (Holder) objectHolder;
        BeanNotif bean = (BeanNotif) getItem(position);
        holder.tvTitle.setText(bean.getTitle());
        // A null description is bound as empty text; otherwise any HTML markup in it is rendered
        // as styled text.
        holder.tvDesc.setText(Html.fromHtml(bean.getDesc() == null ? "" : bean.getDesc()));
        holder.img.hideOverlay();
        // With no image URL the fail state is shown, so a recycled row does not keep the previous
        // item's picture.
        if (Helper.isEmpty(bean.getImgUrl()))
            holder.img.showFail();
        else
            holder.img.loadImage(bean.getImgUrl());
        // A new listener is set on every bind, replacing the one for the row's previous position,
        // so a recycled row reports its current position.
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemove(position);
            }
        });
    }

    class Holder {
        ImageViewLoader img;
        TextView tvTitle, tvDesc;
        View btnRemove;
    }
}

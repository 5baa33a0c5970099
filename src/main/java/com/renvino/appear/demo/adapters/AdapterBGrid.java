/*
 * Fills grid cells for BeanA items through the holder steps of BaseAdapterList: initView looks the
 * views up once per inflated cell, and setView binds the item at a position each time the cell is
 * reused. The price is formatted as rupiah when it parses as a number. The image is a preview of
 * the item's video, the first carousel image, or the fail state.
 */
package com.renvino.appear.demo.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.views.ImageViewLoader;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.Helper;

import java.util.List;

import dradatec.imb.com.bridgelibs.Bean.BeanA;

/**
 * Grid cells (cell_c_grid) for BeanA items: square image, name and price.
 */
public class AdapterBGrid extends BaseAdapterList {

    public AdapterBGrid(Context context, List<BeanA> objects, int resLayout) {
        super(context, objects, resLayout);
    }

    @Override
    public Object setViewHolder() {
        return new Holder();
    }

    @Override
    public View initView(View view, Object objectHolder) {
        Holder holder = (Holder) objectHolder;
        holder.img = (ImageViewLoader) view.findViewById(R.id.img);
        holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        holder.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        return view;
    }

    @Override
    public void setView(Object objectHolder, int position) {
        Holder holder = (Holder) objectHolder;
        BeanA bean = (BeanA) getItem(position);
        holder.tvTitle.setText(bean.getName());

        String price = bean.getPrice();
        // Because cells are recycled, the other branch sets the price view visible again after an
        // earlier item may have hidden it.
        if (Helper.isEmpty(price)) {
            holder.tvPrice.setVisibility(View.GONE);
        } else {
            try {
                // For example, "15000" parses to 15000.0 and is formatted; "call for price" throws
                // and is shown unchanged.
                price = BaseHelper.formatRupiah(Double.parseDouble(price));
            } catch (NumberFormatException e) {
                // not a number: shown as it is
            }
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvPrice.setText(price);
        }

        holder.img.hideOverlay();
        holder.img.setSquareToWidth(true);
        // A "video" header type, in any letter case, with a non-empty video wins, then the first
        // carousel entry. Every branch sets the image, so a recycled cell never keeps its old
        // picture.
        if ("video".equalsIgnoreCase(bean.getHeaderType()) && !Helper.isEmpty(bean.getVideo()))
            holder.img.loadImage(Helper.getYoutubePreview(bean.getVideo()));
        else if (bean.getAlCarousel() != null && !bean.getAlCarousel().isEmpty())
            holder.img.loadImage(bean.getAlCarousel().get(0));
        else
            holder.img.showFail();
    }

    class Holder {
        ImageViewLoader img;
        TextView tvTitle, tvPrice;
    }
}

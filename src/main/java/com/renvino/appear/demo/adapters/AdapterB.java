/*
 * Abstract toolbar recycler adapter that renders BeanA items as a title, a price and a header
 * image; subclasses supply the remaining members. setView formats numeric prices and picks the
 * image source from the item's header type. setupHeaderTool limits the view-mode radio buttons by
 * content type, so "TypeGallery" shows only the fourth button.
 */
package com.renvino.appear.demo.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iapps.adapters.BaseRecyclerAdapter;
import com.iapps.adapters.BaseRecyclerToolbarAdapter;
import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.views.ImageViewLoader;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.Helper;

import java.util.List;

import dradatec.imb.com.bridgelibs.Bean.BeanA;

public abstract class AdapterB extends BaseRecyclerToolbarAdapter {



    public AdapterB(Context context, List<?> list) {
        super(context, list);
    }

    /**
     * contentType is kept for setupHeaderTool, where "TypeGallery" changes which radio buttons
     * show.
     */
    public AdapterB(Context context, List<?> branchList, String contentType) {
        super(context, branchList);
        this.contentType = contentType;
    }

    public AdapterB(Context context, List<?> alContent, String contentType, RecyclerInterface recyclerInterface) {
        super(context, alContent, recyclerInterface);
        this.contentType = contentType;
    }

    @Override
    public void setView(TextView tvTitle, TextView tvPrice, ImageViewLoader img, int position) {
        final BeanA obj = (BeanA) getItem(position);
        if (Helper.isEmpty(obj.getName()))
            tvTitle.setVisibility(View.GONE);
        else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(obj.getName());
        }
        if (Helper.isEmpty(obj.getPrice()))
            tvPrice.setVisibility(View.GONE);
        else {
            tvPrice.setVisibility(View.VISIBLE);

            try {
                // A numeric price is formatted with formatRupiah and written back into the bean,
                // so later binds of the same item see the formatted text, not the raw number.
                Double number = Double.parseDouble(obj.getPrice());
                obj.setPrice(BaseHelper.formatRupiah(number));

            } catch (Exception e) {
                // not a number: keep the price text as it is
            }
            tvPrice.setText(obj.getPrice());
        }
        // View mode 4 hides both texts whatever the item holds.
        if (getViewMode() == 4) {
            tvPrice.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        }

        img.hideOverlay();
        img.setSquareToWidth(true);
        img.setClipChildren(true);

        img.setVisibility(View.VISIBLE);

        // getHeaderType() must not be null, because a string switch on null throws
        // NullPointerException.
        switch (obj.getHeaderType()) {
            case "map":
                // The map value must be "lat,lng" and is split at its first comma: "-6.2,106.8"
                // gives "-6.2" and "106.8", shown at zoom 17. A value without a comma makes
                // substring throw.
                img.loadImage(Helper.getMapUrl(getContext(),
                        getContext().getString(R.string.google_api_key),
                        17,
                        obj.getMap().substring(0, obj.getMap().indexOf(",")),
                        obj.getMap().substring(obj.getMap().indexOf(",") + 1,
                                obj.getMap().length())
                ));

                break;

            case "video":
                img.loadImage(Helper.getYoutubePreview(obj.getVideo()));
                break;

            case "carousel":

                // A carousel shows its first image, or hides the view when the list is empty.
                if (obj.getAlCarousel().isEmpty())
                    img.setVisibility(View.GONE);
                else
                    img.loadImage(obj.getAlCarousel().get(0));

                break;
            // Any other header type hides the image.
            default:
                img.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setupHeaderTool(BaseRecyclerAdapter adapter, AppCompatSpinner spinner, RadioGroup rg) {
        super.setupHeaderTool(adapter, spinner, rg);

        // All four buttons are hidden first so that only the set chosen below ends up visible.
        rg.findViewById(R.id.rb1).setVisibility(View.GONE);
        rg.findViewById(R.id.rb2).setVisibility(View.GONE);
        rg.findViewById(R.id.rb3).setVisibility(View.GONE);
        rg.findViewById(R.id.rb4).setVisibility(View.GONE);

        if (!BaseHelper.isEmpty(contentType) && contentType.equals("TypeGallery")) {
            rg.findViewById(R.id.rb4).setVisibility(View.VISIBLE);
        } else {
            rg.findViewById(R.id.rb1).setVisibility(View.VISIBLE);
            rg.findViewById(R.id.rb2).setVisibility(View.VISIBLE);
            rg.findViewById(R.id.rb3).setVisibility(View.VISIBLE);
        }

    }

}

/*
 * Binds each item of a list to a grid cell that shows only its thumbnail, reusing a recycled cell
 * when the grid hands one in.
 */
package com.renvino.appear.demo.TestGrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.iapps.libs.views.ImageViewLoader;
import com.renvino.appear.R;
import com.renvino.appear.demo.objects.BeanInstagram;

import java.util.List;

/**
 * Grid cells showing each post's thumbnail.
 */
public class DefaultListAdapter extends ArrayAdapter<BeanInstagram> implements DemoAdapter {

    public DefaultListAdapter(Context context, List<BeanInstagram> items) {
        // Resource id 0 is passed because getView inflates the cell layout itself.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A cell is inflated only when none is recycled; a recycled cell is simply rebound to the
        // new position below.
        if (v == null)
            v = LayoutInflater.from(getContext()).inflate(R.layout.cell_instagram_grid, parent, false);
        ImageViewLoader img = (ImageViewLoader) v.findViewById(R.id.img);
        img.hideOverlay();
        img.loadImage(getItem(position).getImgUrlThumb());
        return v;
    }
}

package com.renvino.appear.demo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvino.appear.R;
import com.renvino.appear.demo.activities.ActivityHome2;
import com.renvino.appear.demo.objects.BeanHome;

import java.util.List;

import dradatec.imb.com.bridgelibs.Bean.BeanThemes;

/**
 * Home menu rows (cell_home, name only, as the list home shows them) for the list and grid home
 * screens, one per home entry in order. With the home activity's theme, rows cycle through its
 * four colours and use its text colour.
 */
public class AdapterHome extends BaseAdapterList {
    private final BeanThemes themes;

    public AdapterHome(Context context, List<BeanHome> objects) {
        super(context, objects, R.layout.cell_home);
        themes = context instanceof ActivityHome2 ? ((ActivityHome2) context).getThemes() : null;
    }

    @Override
    public Object setViewHolder() {
        return new Holder();
    }

    @Override
    public View initView(View view, Object objectHolder) {
        Holder holder = (Holder) objectHolder;
        holder.rl = (RelativeLayout) view.findViewById(R.id.rl);
        // cell_home's root is clickable (for the recycler home); here the list handles the taps.
        holder.rl.setClickable(false);
        holder.tv = (TextView) view.findViewById(R.id.tv);
        return view;
    }

    @Override
    public void setView(Object objectHolder, int position) {
        Holder holder = (Holder) objectHolder;
        BeanHome item = (BeanHome) getItem(position);
        // Entries hidden from home keep their row (positions match the home list) but show no name.
        holder.tv.setText(item.isShowInHome() ? item.getName() : "");

        if (themes != null) {
            String[] colors = {themes.getWarna1(), themes.getWarna2(), themes.getWarna3(), themes.getWarna4()};
            holder.rl.setBackgroundColor(Color.parseColor(colors[position % 4]));
            holder.tv.setTextColor(Color.parseColor(themes.getWarnaText()));
        }
    }

    class Holder {
        RelativeLayout rl;
        TextView tv;
    }
}

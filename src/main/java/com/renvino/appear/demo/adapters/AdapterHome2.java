/*
 * Recycler adapter for the home menu grid. It puts an optional header view at position 0 and
 * BeanHome cells inflated from cellLayout after it. The chainable setters configure the header,
 * theme, grid mode and icon display; setView and getColor read those settings at bind time, so
 * they need to be set before binding. Each cell's background comes from getColor, which cycles the
 * theme colours by position, grid mode and the theme's inverse flag.
 */
package com.renvino.appear.demo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iapps.adapters.BaseRecyclerAdapter;
import com.iapps.libs.views.ImageViewLoader;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.helpers.UIHelper;
import com.renvino.appear.demo.objects.BeanHome;

import java.util.List;

import dradatec.imb.com.bridgelibs.Bean.BeanThemes;

public abstract class AdapterHome2 extends BaseRecyclerAdapter {
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_HEADER = 0;
    private int cellLayout;
    private boolean showHeader = true;
    private BeanThemes themes;
    private int gridNum;
    /**
     * Inverse order for grid modes 0 and 1: positions 0 to 5 map to colours 1, 2, 3, 4, 3, 2,
     * walking the palette forward and back.
     */
    private int[] arrPosInverse = new int[]{0, 1, 2, 3, 2, 1};
    /**
     * Grid mode 2 order: positions 0 to 3 give Warna1, Warna2, Warna2, Warna1, then repeat.
     */
    private int[] arrPosGridInverse2 = new int[]{0, 1, 1, 0};
    private View mHeaderView;
    private boolean showIcon;

    /**
     * The same header view instance is reused for the header holder; cellLayout is kept for
     * inflating item cells.
     */
    public AdapterHome2(Context context, List<?> clist, int cellLayout, View headerView) {
        super(context, clist, cellLayout);
        mHeaderView = headerView;
        this.cellLayout = cellLayout;
    }

    public AdapterHome2 setGridNum(int gridNum) {
        this.gridNum = gridNum;
        return this;

    }

    public AdapterHome2 setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        return this;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public AdapterHome2 setThemes(BeanThemes themes) {
        this.themes = themes;
        return this;
    }

    public AdapterHome2 setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    @Override
    public RecyclerView.ViewHolder objectHolder(View view) {
        return new Holder(view);
    }

    @Override
    public RecyclerView.ViewHolder headerHolder(View view) {
        // Returns null because onCreateViewHolder builds the header holder itself.
        return null;
    }

    @Override
    public void setHeaderView(RecyclerView.ViewHolder holder) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header cells wrap mHeaderView and item cells inflate cellLayout without attaching to the
        // parent.
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(mHeaderView);
        }
        return new Holder(LayoutInflater.from(getContext()).inflate(cellLayout, parent, false));
    }

    @Override
    public void setView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Holder) {
            Holder view = (Holder) holder;
            BeanHome item = (BeanHome) getItem(position);


            // Items not marked for home get blank text instead of their name.
            view.textView.setText(item.isShowInHome() ? item.getName() : "");


            if (showIcon) {

                // Icon mode fixes the label height at 40dp converted to pixels.
                view.textView.getLayoutParams().height = (int) UIHelper.convertDpToPixel(40, getContext());

                view.imgIcon.setVisibility(View.VISIBLE);
                view.imgIcon.setSquareToWidth(true);
                view.imgIcon.hideOverlay();
                if (!Helper.isEmpty(item.getIconUrl())) {
                    // a recycled cell may hold the default icon's tint and scale
                    view.imgIcon.getImage().clearColorFilter();
                    view.imgIcon.getImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.imgIcon.loadImage(item.getIconUrl());

                } else {
                    // The fallback default icon is fit-centred and tinted with the theme text
                    // colour, when there are themes.
                    view.imgIcon.getImage().setScaleType(ImageView.ScaleType.FIT_CENTER);
                    view.imgIcon.loadImage(item.getIconDefault());
                    if (themes != null)
                        view.imgIcon.getImage().setColorFilter(Color.parseColor(themes.getWarnaText()));
                }
                // The label is hidden for an empty name only in icon mode; without icons it stays
                // as last set.
                if (Helper.isEmpty(item.getName())) {
                    view.textView.setVisibility(View.GONE);
                } else {
                    view.textView.setVisibility(View.VISIBLE);
                }
            }

            // The listener captures the bound position, which counts the header when one is shown.
            view.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemSelected(position);
                }
            });

            // setView only colours item holders, so getColor never sees the header's position 0
            // here.
            view.rl.setBackgroundColor(getColor(position));
            if (themes != null)
                view.textView.setTextColor(Color.parseColor(themes.getWarnaText()));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only while showHeader is true; otherwise every position is an
        // item.
        return (showHeader && position == 0) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        RelativeLayout rl;
        TextView textView;
        ImageViewLoader imgIcon;

        public Holder(View view) {
            super(view);
            rl = (RelativeLayout) view.findViewById(R.id.rl);
            textView = (TextView) view.findViewById(R.id.tv);
            imgIcon = (ImageViewLoader) view.findViewById(R.id.imgIcon);

        }
    }

    /**
     * The header is excluded from the index. With gridNum 1 and no inverse, position 6 with a
     * header gives pos 5, 5 % 4 = 1, so Warna2. With inverse, pos 4 maps to entry 2 and gives
     * Warna3. Without themes, or with any other gridNum, it gives white.
     */
    public int getColor(int position) {
        if (themes == null) return Color.WHITE;
        int pos = position;
        // Removes the header slot so the colour cycle starts at the first item.
        if (showHeader) pos -= 1;
        switch (gridNum) {
            case 0:
            case 3:
            case 1:
                int val = pos % 4;
                // Grid mode 3 always uses the plain four-step cycle and ignores the inverse flag.
                if (gridNum != 3 && themes.isInverse()) val = arrPosInverse[pos % arrPosInverse.length];
                switch (val) {
                    case 0:

                        return Color.parseColor(themes.getWarna1());

                    case 1:
                        return Color.parseColor(themes.getWarna2());

                    case 2:

                        return Color.parseColor(themes.getWarna3());

                    case 3:

                        return Color.parseColor(themes.getWarna4());

                    default:
                        return Color.WHITE;
                }


            case 2:
                // Grid mode 2 always uses the two-colour pattern, whatever the inverse flag says.
                int valGrid2 = arrPosGridInverse2[pos % arrPosGridInverse2.length];
                switch (valGrid2) {
                    case 0:

                        return Color.parseColor(themes.getWarna1());

                    case 1:
                        return Color.parseColor(themes.getWarna2());

                }

                break;


        }


        return Color.WHITE;
    }
}

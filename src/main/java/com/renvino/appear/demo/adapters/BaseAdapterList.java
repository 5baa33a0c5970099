package com.renvino.appear.demo.adapters;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list the caller owns (changes show after notifyDataSetChanged). Rows are
 * inflated from resLayout with the theme from setAppTheme; each row keeps the holder from
 * setViewHolder, filled once by initView and bound by setView. Rows appearing below the lowest
 * row shown so far go through animate.
 */
public abstract class BaseAdapterList extends BaseAdapter {
    private final Context context;
    private final List<?> objects;
    private final int resLayout;
    private LayoutInflater inflater;
    private int lastAnimated = -1;

    public BaseAdapterList(Context context, List<?> objects, int resLayout) {
        this.context = context;
        this.objects = objects;
        this.resLayout = resLayout;
    }

    /** Style resource the rows are inflated with (0 keeps the context's theme). */
    public int setAppTheme() {
        return 0;
    }

    /** A new, empty holder for one row. */
    public abstract Object setViewHolder();

    /** Looks the row's views up into the holder; returns the row view. */
    public abstract View initView(View view, Object objectHolder);

    /** Binds the item at position to the holder's views. */
    public abstract void setView(Object objectHolder, int position);

    /** Called once per position the first time it scrolls into view from below. */
    public void animate(View view, int position) {
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return objects == null ? 0 : objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Object holder;
        if (view == null) {
            view = inflater().inflate(resLayout, parent, false);
            holder = setViewHolder();
            view = initView(view, holder);
            view.setTag(holder);
        } else {
            holder = view.getTag();
        }
        setView(holder, position);
        if (position > lastAnimated) {
            lastAnimated = position;
            animate(view, position);
        }
        return view;
    }

    private LayoutInflater inflater() {
        if (inflater == null) {
            int theme = setAppTheme();
            inflater = LayoutInflater.from(theme == 0 ? context : new ContextThemeWrapper(context, theme));
        }
        return inflater;
    }
}

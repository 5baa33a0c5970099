// Stand-in for the iApps library's BaseRecyclerAdapter (not served by any registry).
package com.iapps.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list, with an optional header row at position 0 (showHeader()).
 * Item positions given to setView, getItem and itemSelected are list indexes (header excluded).
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int TYPE_HEADER = 0;
    protected static final int TYPE_ITEM = 1;

    /** Receives item taps when the adapter is not subclassed for them. */
    public interface RecyclerInterface {
        void itemSelected(int position);
    }

    private final Context context;
    private final List<?> list;
    private int cellLayout;
    private RecyclerInterface recyclerInterface;

    public BaseRecyclerAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    public BaseRecyclerAdapter(Context context, List<?> list, int cellLayout) {
        this(context, list);
        this.cellLayout = cellLayout;
    }

    public BaseRecyclerAdapter(Context context, List<?> list, RecyclerInterface recyclerInterface) {
        this(context, list);
        this.recyclerInterface = recyclerInterface;
    }

    public abstract RecyclerView.ViewHolder objectHolder(View view);

    public abstract RecyclerView.ViewHolder headerHolder(View view);

    public abstract void setView(RecyclerView.ViewHolder holder, int position);

    public abstract void setHeaderView(RecyclerView.ViewHolder holder);

    public boolean showHeader() {
        return false;
    }

    public int headerLayout() {
        return 0;
    }

    public void itemSelected(int position) {
        if (recyclerInterface != null) recyclerInterface.itemSelected(position);
    }

    public Context getContext() {
        return context;
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /** Gives the RecyclerView a vertical list layout and this adapter. */
    public RecyclerView.LayoutManager setRecyclerView(RecyclerView rv) {
        LinearLayoutManager lm = new LinearLayoutManager(context);
        rv.setLayoutManager(lm);
        rv.setAdapter(this);
        return lm;
    }

    @Override
    public int getItemViewType(int position) {
        return showHeader() && position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER && showHeader()) {
            return headerHolder(inflater.inflate(headerLayout(), parent, false));
        }
        return objectHolder(inflater.inflate(cellLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (showHeader() && position == 0) {
            setHeaderView(holder);
        } else {
            setView(holder, showHeader() ? position - 1 : position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size() + (showHeader() ? 1 : 0);
    }
}

/*
 * Provides a list adapter with a search box in its header, where the adapter itself is the box's
 * TextWatcher. Each text change stores the typed text and passes it to the subclass through
 * onTextChanged(String). It then rebinds the rows, so each row's prompt follows the latest text.
 * Subclasses must implement onTextChanged(String) and supply items that are BeanSearchList
 * objects.
 */
package com.renvino.appear.demo.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.iapps.adapters.BaseRecyclerAdapter;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.objects.BeanSearchList;

import java.util.List;

public abstract class AdapterSearchList extends BaseRecyclerAdapter implements TextWatcher {

    public AdapterSearchList(Context context, List<?> items, int resLayout)  {
        super(context, items, resLayout);
    }
    @Override
    public RecyclerView.ViewHolder objectHolder(View v) {
        return new Holder(v);
    }
    @Override
    public RecyclerView.ViewHolder headerHolder(View v){
        return new HeaderHolder(v);
    }
    class Holder extends RecyclerView.ViewHolder{
        TextView tv;
        public Holder(View itemView) {
            super(itemView);
            tv = (TextView)itemView.findViewById(R.id.tv);
        }
    }
    class HeaderHolder extends RecyclerView.ViewHolder{
        AppCompatEditText edt;
        public HeaderHolder(View itemView) {
            super(itemView);
            edt = (AppCompatEditText)itemView.findViewById(R.id.edt);

        }
    }

    @Override
    public void setView(RecyclerView.ViewHolder objectHolder, final int position) {
        // Every item must be a BeanSearchList, or the cast fails when the row is bound.
        final Holder holder = (Holder)objectHolder;
        BeanSearchList item = (BeanSearchList)getItem(position);

        // searchText stays null until the first text change, so rows bound before any typing take
        // this branch only if Helper.isEmpty treats null as empty.
        if(Helper.isEmpty(searchText)){
            holder.tv.setVisibility(View.GONE);
        }else {
            holder.tv.setVisibility(View.VISIBLE);
            // With the text "cafe" and an item named "Food", the row reads: search "cafe" in Food.
            holder.tv.setText("search \""+searchText+"\" in "+item.getName());
        }
        // The click listener is replaced on every bind and reports the position the row had when
        // it was bound.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemSelected(position);
            }
        });
    }
    @Override
    public void setHeaderView(RecyclerView.ViewHolder objectHolder){
        HeaderHolder holder = (HeaderHolder)objectHolder;
        // Each rebind of the header would add the watcher again.
        holder.edt.removeTextChangedListener(this);
        holder.edt.addTextChangedListener(this);
        // Focus goes to the search box whenever the header is bound.
        holder.edt.requestFocus();
    }

    @Override
    public boolean showHeader(){
        return true;
    }

    @Override
    public int headerLayout(){
        return R.layout.header_search;
    }

    public abstract void onTextChanged(String s);
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    /**
     * Holds the last text seen by the watcher; it is null before the first change and is read by
     * setView and getSearchText.
     */
    private String searchText;
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is stored first so that the subclass hook and the rebinding rows both see the
        // new value.
        searchText = s.toString();
        onTextChanged(searchText);
        notifyDataSetChanged();
    }
    @Override
    public void afterTextChanged(Editable s) {

    }
    /**
     * Returns null if the user has not typed anything yet.
     */
    public String getSearchText(){
        return searchText;
    }
}

/*
 * Shows type A content items in a GridView, loading ten per page from the same endpoint as
 * FragmentB but with no sort key and no video handling. setView builds the adapter and an endless
 * scroll listener, then loads page 1. A response for page 1 replaces the list, later pages append,
 * and hidden items are removed afterwards. A tap opens a child FragmentA for the selected item.
 * item must be set by param before setView, because the title, the request and the tap handling
 * all read it.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.HTTPImb;
import com.renvino.appear.R;
import com.renvino.appear.demo.adapters.AdapterBGrid;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.helpers.Converter;
import com.renvino.appear.demo.objects.BeanHome;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanA;

public class FragmentBGrid extends BaseFragmentImb {

    private GridView gv;
    private ArrayList<BeanA> al = new ArrayList<BeanA>();
    private boolean isChild;
    private AdapterBGrid adapter;
    private int parentContentId;
    BeanHome item;

    public FragmentBGrid() {
    }

    public FragmentBGrid setParentContentId(int parentContentId) {
        this.parentContentId = parentContentId;
        return this;
    }

    public FragmentBGrid setChild(boolean child) {
        isChild = child;
        return this;
    }

    @Override
    public GenericFragment param(Object obj) {
        this.item = (BeanHome) obj;
        return super.param(obj);
    }

    @Override
    public boolean enableLoadingCompound() {
        return true;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_b_grid;
    }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        gv = (GridView) view.findViewById(R.id.gv);
        initGridList();
        loadData(1);
    }

    @Override
    public String pageTitle() {
        return item.getName();
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    public void initGridList(){
        adapter = new AdapterBGrid(getActivity(),al,R.layout.cell_c_grid);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
        gv.setOnScrollListener(new EndlessScrollListener(){

            @Override
            public boolean onLoadMore(int page) {
                // Passes the listener's page number straight through, unlike FragmentB, which adds
                // one.
                loadData(page);
                return true;
            }
        });
    }
    private void loadData(final int page) {
        HTTPImb post = new HTTPImb(this, ld){
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    if(page==1)al.clear();
                    // The filter runs over the whole list after appending, so earlier pages are
                    // checked again. Removing through the iterator avoids a
                    // ConcurrentModificationException.
                    al.addAll(Converter.toTypeAArr(json.getJSONObject("results").getJSONArray("typeA")));
                    // remove hidden items while iterating
                    for(Iterator<BeanA> it = al.iterator(); it.hasNext();){
                        if(it.next().isHidden())it.remove();
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int page() {
                return page;
            }

            @Override
            public int limit() {
                return 10;
            }

            @Override
            public String url() {
                return "http://mapp-content.example/appapi/get_content_typeB";
            }
        };
        // Same scoping as FragmentB: category_id plus the parent content_id for children,
        // content_id alone otherwise.
        if(isChild){
            post.setPostParams("category_id", item.getId());
            post.setPostParams("content_id",parentContentId);
        }else {
            post.setPostParams("content_id", item.getId());
        }
        post.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Builds a BeanHome from the tapped item, with its id as text, and pushes it as a child
        // FragmentA.
        addFragment(new FragmentA().setChild(true)
                .param(
                        new BeanHome().setBeanA(al.get(position))
                                .setId(al.get(position).getId()+"")
                ));
    }
}

/*
 * Shows the results of a text search, optionally narrowed to one content id, in a RecyclerView.
 * param sets only the text, while params takes {text, contentId}. The request is sent as soon as
 * the view is built, and each response replaces the list contents. Tapping a result opens
 * FragmentA with a BeanHome wrapping that item and its numeric id as a string.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.HTTPImb;
import com.renvino.appear.R;
import com.renvino.appear.demo.adapters.AdapterSearch;
import com.renvino.appear.demo.helpers.Api;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.helpers.Converter;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.objects.BeanHome;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanA;

public class FragmentSearch extends BaseFragmentImb{
    RecyclerView rv;
    /**
     * Shared by the adapter and the response handler. It is cleared and refilled in place, so the
     * adapter keeps working on the same list.
     */
    ArrayList<BeanA> al = new ArrayList<>();
    AdapterSearch adapter;
    private String searchText,contentId;
    private int page;
    @Override
    public GenericFragment param(Object arg) {
        searchText = (String) arg;
        return super.param(arg);
    }

    @Override
    public GenericFragment params(Object[] args) {
        searchText = (String)args[0];
        contentId = (String)args[1];
        return super.params(args);
    }

    @Override
    public String pageTitle() {
        // For a query of shoes, for example, the title reads Search "shoes".
        return "Search \""+searchText+"\"";
    }

    @Override
    public boolean enableLoadingCompound() {
        return true;
    }

    @Override
    public boolean showSearch() {
        return false;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_search;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        rv= (RecyclerView) view.findViewById(R.id.rv);
        adapter = new AdapterSearch(getActivity(),al,R.layout.cell_search) {
            @Override
            public void itemSelected(int position) {
                addFragment(new FragmentA().param(new BeanHome()
                        .setBeanA(al.get(position)).setId(Integer.toString(al.get(position).getId()))));
            }
        };
        adapter.setRecyclerView(rv);
        search();
    }

    private void search() {
        HTTPImb post = new HTTPImb(this,ld) {
            @Override
            public void onSuccess(JSONObject response) {
                // Clearing happens before parsing, so on a JSONException the list stays empty and
                // nothing is added.
                al.clear();
                try {
                    al.addAll(Converter.toTypeAArr(response.getJSONArray("results")));
                    adapter.notifyDataSetChanged();
                    // An empty result puts a message into the loading view.
                    if(al.isEmpty())
                        ld.showError("","No result found");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String url() {
                return Api.SEARCH_TEXT;
            }
        };
        post.setPostParams("search_text", searchText);
        post.setPostParams("app_id", getHomeActivity().getAppId());
        // content_id is sent only when params supplied a non-empty one. param alone leaves
        // contentId null.
        if(!Helper.isEmpty(contentId))
            post.setPostParams("content_id", contentId);
        post.execute();
    }
}

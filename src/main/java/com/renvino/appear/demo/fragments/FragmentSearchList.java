/*
 * Entry screen for searching. It lists search categories held by the home activity and lets the
 * user type a query. Because the list lives in the activity, it is fetched from the server only
 * while that list is empty and is reused on later visits. In both paths the soft keyboard is shown
 * once the list is ready. The search button and divider appear only while the query text is
 * non-empty. The button searches all content, while tapping a category searches within that
 * category's id.
 */
package com.renvino.appear.demo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.iapps.libs.helpers.HTTPImb;
import com.renvino.appear.R;
import com.renvino.appear.demo.adapters.AdapterSearchList;
import com.renvino.appear.demo.helpers.Api;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.helpers.Converter;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.objects.BeanSearchList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSearchList extends BaseFragmentImb{
    RecyclerView rv;
    AdapterSearchList adapter;
    View parentView;
    View divider;
    AppCompatButton btnSearch;
    @Override
    public String pageTitle() {
        return "Search";
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_search_list;
    }

    @Override
    public boolean showSearch() {
        return false;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public boolean enableLoadingCompound() {
        return true;
    }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        parentView = view;
        rv = (RecyclerView) view.findViewById(R.id.rv);
        divider = view.findViewById(R.id.viewDivider);
        btnSearch = (AppCompatButton) view.findViewById(R.id.btnSearch);
        // The adapter wraps the activity's list itself, so refilling that list in getSearchList
        // changes what the adapter shows after notifyDataSetChanged.
        adapter = new AdapterSearchList(getActivity(),getHomeActivity().getAlSearchList(), R.layout.cell_search_list) {
            @Override
            public void onTextChanged(String text) {
                if(Helper.isEmpty(text)){
                    divider.setVisibility(View.GONE);
                    btnSearch.setVisibility(View.GONE);
                }
                else {
                    divider.setVisibility(View.VISIBLE);
                    btnSearch.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void itemSelected(int position) {
                // Passes {query text, category id as a string}, which FragmentSearch.params reads
                // as the search text and the content id.
                addFragment(new FragmentSearch().params(new Object[]{adapter.getSearchText()
                        ,Integer.toString(((BeanSearchList) adapter.getItem(position)).getId())}));
            }
        };
        adapter.setRecyclerView(rv);

        btnSearch.setOnClickListener(this);

        if(getHomeActivity().getAlSearchList().isEmpty())
            getSearchList();
        else {
            // With cached data no request runs, so the loading view is hidden here directly.
            ld.hide();
            showKeyboard();
        }
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the root view, so parentView must already be set, as setView
        // does before either call path.
        inputMethodManager.toggleSoftInputFromWindow(parentView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId() == R.id.btnSearch)
            addFragment(new FragmentSearch().param(adapter.getSearchText()));
    }

    private void getSearchList(){
        new HTTPImb(this,ld) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Clear then addAll keeps the same list object that the adapter and the
                    // activity share.
                    getHomeActivity().getAlSearchList().clear();
                    getHomeActivity().getAlSearchList().addAll(Converter.toSearchListArr(response.getJSONArray("results")));
                    adapter.notifyDataSetChanged();

                    showKeyboard();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String url() {
                return Api.SEARCH_LIST;
            }
        }.setPostParams("app_id",getHomeActivity().getAppId())
        .execute();
    }
}

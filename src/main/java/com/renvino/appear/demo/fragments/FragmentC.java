/*
 * Shows the categories carried by a home item as a grid and opens a FragmentB child list for the
 * chosen category. setView takes the category list from item, drops hidden entries in place, then
 * binds AdapterC to the RecyclerView in view mode 3. param must run before setView because both
 * the list and the parent id come from item.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iapps.libs.generics.GenericFragment;
import com.renvino.appear.R;
import com.renvino.appear.demo.adapters.AdapterC;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.objects.BeanHome;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanB;

public class FragmentC extends BaseFragmentImb {

    private RecyclerView lv;
    private ArrayList<BeanB> al = new ArrayList<>();
    private AdapterC adapter;
    private BeanHome item;

    @Override
    public GenericFragment param(Object obj) {
        this.item=(BeanHome) obj;
        return super.param(obj);
    }

    @Override
    public GenericFragment title(String title){
        this.title=title;
        return super.title(title);
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_c;
    }

    @Override
    public String pageTitle() {
        return title;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }


    @Override
    public void setView(View view, Bundle savedInstanceState) {
        // Works on the list object item returns; hidden entries are removed from it through the
        // iterator before the adapter sees it.
        al = item.getBeanC();
        // remove hidden items while iterating
        for(Iterator<BeanB> it = al.iterator(); it.hasNext();){
            if(it.next().isHide())it.remove();
        }

        lv = (RecyclerView) view.findViewById(R.id.lv);
        adapter = new AdapterC(getActivity(),al){

            @Override
            public void itemSelected(int position) {
                // The parent id is parsed from item's id text, so a non-numeric id throws
                // NumberFormatException on tap. The category's name becomes both the child's title
                // and its BeanHome name; for example, a category with id 7 yields a BeanHome id of
                // "7".
                addFragment(new FragmentB().setChild(true).setParentContentId(Integer.parseInt(item.getId()))
                        .title(al.get(position).getName())
                        .param(
                                new BeanHome().setName(al.get(position).getName())
        .setId(al.get(position).getId()+"")
                        ));
            }

            @Override
            public int defaultViewMode() {
                return 3;
            }

        };


        GridLayoutManager layoutManager = adapter.setRecyclerView(lv);
        adapter.setLayoutManager(layoutManager);
    }



    @Override
    public String urlContent() {
        // Endpoint this fragment supplies through urlContent; the response arrives in
        // contentResponse, which only defers to the base class.
        return "http://mapp-content.example/appapi/get_content_typeC";
    }

    @Override
    public void contentResponse(JSONObject json) {
        super.contentResponse(json);

    }

}

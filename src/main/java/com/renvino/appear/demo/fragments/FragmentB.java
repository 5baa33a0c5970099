/*
 * Lists type A content items in a RecyclerView grid, loading them page by page from a remote
 * endpoint. Each item opens either as a YouTube player or as a child detail page. setView builds
 * the adapter in init and then requests page 1. The scroll listener requests later pages, and the
 * adapter's sort callbacks change the shared sort key and reload from page 1. A response for page
 * 1 replaces the list, later pages append to it, and hidden items are skipped. item must be set
 * through param before setView, since init and loadData read it.
 */
package com.renvino.appear.demo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.HTTPImb;
import com.iapps.libs.views.LoadingCompound;
import com.renvino.appear.R;
import com.renvino.appear.demo.activities.ActivityYoutube;
import com.renvino.appear.demo.adapters.AdapterB;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.helpers.Converter;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.objects.BeanHome;
import com.renvino.appear.demo.objects.BeanYoutube;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanA;

public class FragmentB extends BaseFragmentImb {

    private RecyclerView lv;
    private ArrayList<BeanA> al = new ArrayList<>();
    /**
     * When true, requests are scoped by category with parentContentId as the content, and the grid
     * uses view mode 2.
     */
    private boolean isChild;
    private AdapterB adapter;
    private int parentContentId;
    private BeanHome item;
    /**
     * Stays true until the first successful response, so the default-sort callback does not reload
     * before the first page has arrived.
     */
    private boolean firstime = true;
    /**
     * Sort key sent with every request; the sort callbacks switch it among order_client, nama_asc,
     * nama_desc, terbaru, termahal and termurah.
     */
    private String sort = "order_client";

    private LoadingCompound ldTool;

    private AppCompatSpinner spinner;
    private RadioGroup rg;

    public FragmentB() {
    }

    public FragmentB setParentContentId(int parentContentId) {
        this.parentContentId = parentContentId;
        return this;
    }

    public FragmentB setChild(boolean child) {
        isChild = child;
        return this;
    }

    @Override
    public GenericFragment title(String title) {
        this.title=title;
        return super.title(title);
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
        return R.layout.fragment_b;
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
        lv = (RecyclerView) view.findViewById(R.id.lv);
        init();
        loadData(1);
    }

    public void init(){

        adapter = new AdapterB(getContext(),al,item.getContentFlag()){
            @Override
            public boolean showHeader() {
                return super.showHeader();
            }

            @Override
            public void itemSelected(int position) {
                // Only a content flag equal to "TypeVideo" opens the player, with the id extracted
                // from the item's video value. Any other flag pushes a FragmentA detail page built
                // from the selected item, with its id as text.
                if(!BaseHelper.isEmpty(item.getContentFlag()) && item.getContentFlag().equals("TypeVideo")) {
                    BeanA a = al.get(position);
                    BeanYoutube by = new BeanYoutube();
                    by.setId(Helper.getYoutubeId(a.getVideo()));
                    by.setTitle(a.getName());
                    popupYoutube(by);

                }else {
                    addFragment(new FragmentA().setChild(true)
                            .param(
                                    new BeanHome().setBeanA(al.get(position))
                                            .setId(al.get(position).getId() + "")
                            ));
                }
            }

            @Override
            public int defaultViewMode() {
                // Child lists use mode 2; otherwise "TypeGallery" gives 4 and any other flag gives
                // 3.
                return isChild?2:item.getContentFlag().equals("TypeGallery")?4:3;
            }

            @Override
            public void onSortDefault() {
                sort = "order_client";
                // Switching back to the default reloads only once the first page has loaded; the
                // other sort callbacks always reload from page 1.
                if(!firstime)loadData(1);
            }

            @Override
            public void onSortAlfabet() {
                sort = "nama_asc";
                loadData(1);
            }

            @Override
            public void onSortAlfabetDesc() {
                sort = "nama_desc";
                loadData(1);
            }

            @Override
            public void onSortTerbaru() {
                sort = "terbaru";
                loadData(1);
            }

            @Override
            public void onSortTermahal() {
                sort = "termahal";
                loadData(1);
            }

            @Override
            public void onSortTermurah() {
                sort = "termurah";
                loadData(1);
            }


        };

        GridLayoutManager layoutManager = adapter.setRecyclerView(lv);
        adapter.setLayoutManager(layoutManager);
        // Requests the page after the one the listener passes in; for example, a reported page 1
        // loads page 2.
        lv.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                Log.d("LOAD MORE","Triggered - Page "+page+"Total item count "+totalItemsCount);
                loadData(page+1);
            }
        });

    }

    /**
     * Starts ActivityYoutube with the bean's id, desc and title as extras under those same keys.
     */
    public void popupYoutube(BeanYoutube bean) {
        Intent i = new Intent(getActivity(), ActivityYoutube.class);
        i.putExtra("id", bean.getId());
        i.putExtra("desc", bean.getDesc());
        i.putExtra("title", bean.getTitle());
        getActivity().startActivity(i);
    }

    private void loadData(final int page) {
        HTTPImb post = new HTTPImb(this, ld){
            @Override
            public void onSuccess(JSONObject json) {
                try {

                    // Page 1 clears the list, so a new sort or the first load replaces the old
                    // results instead of adding to them.
                    if(page==1)al.clear();
                    // Items come from results.typeA, and hidden ones are dropped before the
                    // adapter is notified. A JSONException is printed and the adapter is not
                    // notified.
                    for(BeanA b:Converter.toTypeAArr(json.getJSONObject("results").getJSONArray("typeA"))){
                        if(!b.isHidden())al.add(b);
                    }
                    adapter.notifyDataSetChanged();
                    if(firstime){

                        firstime=false;
                    }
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
                // Ten items are requested per page.
                return 10;
            }

            @Override
            public String url() {
                return "http://mapp-content.example/appapi/get_content_typeB";
            }
        };
        // Child lists send the item id as category_id and the parent content as content_id;
        // top-level lists send only the item id as content_id.
        if(isChild){
            post.setPostParams("category_id", item.getId());
            post.setPostParams("content_id",parentContentId);
        }else {
            post.setPostParams("content_id", item.getId());
        }
        post.setPostParams("sortBy", sort);
        post.execute();
    }
}

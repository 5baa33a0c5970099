/*
 * Shows notifications from the notification endpoint in a list: loadInbox parses the results array
 * into BeanNotif items in al, which the adapter reads. Tapping a row opens a details screen built
 * from that row's bean.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iapps.libs.helpers.HTTPImb;
import com.iapps.libs.views.LoadingCompound;
import com.renvino.appear.R;
import com.renvino.appear.demo.adapters.AdapterInbox;
import com.renvino.appear.demo.helpers.Api;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.objects.BeanDetails;
import com.renvino.appear.demo.objects.BeanNotif;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentInbox extends BaseFragmentImb {
    private AdapterInbox adapter;

    private ListView lv;
    private LoadingCompound ld;
    private ArrayList<BeanNotif> al = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.fragment_inbox;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public void setView(View rootView, Bundle savedInstanceState) {
        lv = (ListView) rootView.findViewById(R.id.lv);
        ld =(LoadingCompound)rootView.findViewById(R.id.ld);


        // The adapter is given the same al list that loadInbox later clears and refills.
        adapter = new AdapterInbox(getActivity(),al,R.layout.cell_inbox){
            @Override
            public void onRemove(int pos) {

            }
        };
        lv.setAdapter(adapter);
        // The fragment is the click listener, and onItemClick also runs the base class handler.
        lv.setOnItemClickListener(this);

        loadInbox();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The list has no header, so position is an index into al directly.
        BeanNotif bean = al.get(position);
        addFragment(new FragmentDetailsWrapImg()
                .param(new BeanDetails().setUrl(bean.getUrl()).setDesc(bean.getDesc()).setImgUrl(bean.getImgUrl()).setName(bean.getTitle())).parent(this));



    }

    public void loadInbox(){
        new HTTPImb(FragmentInbox.this,ld){

            @Override
            public void onSuccess(JSONObject j) {

                try {
                    // Read before al.clear(), so a response without results throws here and leaves
                    // the previous list untouched.
                    JSONArray jArr = j.getJSONArray("results");
                    al.clear();
                    for(int i = 0;i<jArr.length();i++){
                        JSONObject jObj = jArr.getJSONObject(i);
                        BeanNotif bean = new BeanNotif();
                        // A missing field throws and ends the loop. Beans added before it stay in
                        // al. The link is optional.
                        bean.setTitle(jObj.getString("camp_title"));
                        bean.setDesc(jObj.getString("camp_msg"));
                        bean.setImgUrl(jObj.getString("camp_img"));
                        bean.setUrl(jObj.optString("camp_url"));
                        al.add(bean);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter reads al, so it must be told after the rebuild, whole or cut short.
                adapter.notifyDataSetChanged();

            }
            @Override
            public String url() {
                return Api.GET_NOTIF;
            }
        }.execute();

    }

    @Override
    public String pageTitle() {
        return getString(R.string.inbox);
    }

}

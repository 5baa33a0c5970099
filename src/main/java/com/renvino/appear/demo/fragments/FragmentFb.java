/*
 * Lists posts of the Facebook page named by the string passed through param. setView starts the
 * request and attaches an adapter over alFb. The response is handled in onSuccessRaw, which
 * converts the "data" array into BeanFb objects and refreshes the list. onSuccess is left empty
 * because the raw handler takes the response.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.OriginHTTPImb;
import com.iapps.libs.objects.Response;
import com.iapps.libs.views.LoadingCompound;
import com.renvino.appear.R;
import com.renvino.appear.demo.adapters.AdapterFb;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.helpers.Converter;
import com.renvino.appear.demo.objects.BeanFb;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFb extends BaseFragmentImb {
    ArrayList<BeanFb> alFb = new ArrayList<>();
    ListView lv;
    LoadingCompound ld;
    String fbId;
    AdapterFb adapter;

    @Override
    public GenericFragment param(Object param) {
        this.fbId = (String) param;
        return super.param(param);
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_fb;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public void setView(View v, final Bundle savedInstanceState) {
        lv = v.findViewById(R.id.lv);
        ld = v.findViewById(R.id.ld);
        // The adapter assigned just below is the one onSuccessRaw notifies after it refills alFb.
        getPost();
        adapter = new AdapterFb(getActivity(), alFb, R.layout.cell_fb);
        lv.setAdapter(adapter);
    }

    public void getPost() {
        new OriginHTTPImb(this, ld) {
            @Override
            public void onSuccess(JSONObject j) {

            }

            @Override
            public boolean onSuccessRaw(Response r) {
                FragmentFb.this.ld.hide();
                // A non-null response is handled here and returns true. A null response falls
                // through to the superclass handler.
                if (r != null) {
                    try {
                        JSONArray jArr = r.getContent().getJSONArray("data");
                        // Clearing and refilling the same list instance that the adapter holds
                        // means a single notify is enough to redraw it.
                        alFb.clear();
                        alFb.addAll(Converter.toArrFb(jArr));
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing "data" array, such as from an unknown page name, is shown as
                        // an error on the loading view. The list keeps its previous rows.
                        FragmentFb.this.ld.showError("", "Please provide a correct Facebook public page username");
                    }
                    return true;
                }
                return super.onSuccessRaw(r);
            }

            @Override
            public String url() {
                // fbId replaces the $1 placeholder in the Graph API path. For example,
                // "examplepage" gives graph.facebook.com/examplepage/posts followed by the field
                // list.
                return "https://graph.facebook.com/$1/posts?fields=admin_creator,name,message,full_picture,from&access_token=YOUR_APP_ID|YOUR_APP_SECRET"
                        .replace("$1", fbId);
            }
        }.execute();
    }

    @Override
    public String pageTitle() {
        return "Facebook";
    }
}

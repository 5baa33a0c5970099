/*
 * Shows photos from a JSON feed in a three-column asymmetric grid and opens a details screen on
 * tap. initList builds a DefaultListAdapter from alInstagram through demoUtils and wraps it for
 * the grid. While the list is empty, it starts getPhotos. When the response arrives, getPhotos
 * refills alInstagram and calls initList again, which builds fresh adapters over the new items.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.iapps.libs.helpers.HTTPAsyncTask;
import com.iapps.libs.objects.Response;
import com.iapps.libs.views.LoadingCompound;
import com.renvino.appear.R;
import com.renvino.appear.demo.TestGrid.DefaultListAdapter;
import com.renvino.appear.demo.TestGrid.DemoAdapter;
import com.renvino.appear.demo.TestGrid.DemoUtils;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.objects.BeanInstagram;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentInstagram extends BaseFragmentImb {
    AsymmetricGridView gv;
    LoadingCompound ld;
    private DemoAdapter adapter;
    /**
     * Filled by getPhotos and read by initList and onItemClick; it is the one source of the grid
     * items.
     */
    ArrayList<BeanInstagram> alInstagram = new ArrayList<>();
    @Override
    public int setLayout() {
        return R.layout.fragment_instagram;
    }


    private final DemoUtils demoUtils = new DemoUtils();

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public void setView(View rootView, Bundle savedInstanceState) {

        gv = (AsymmetricGridView)rootView.findViewById(R.id.gv);
        ld = (LoadingCompound)rootView.findViewById(R.id.ld);

        initList();
    }

    public void initList(){
        // The adapter field must be set before getNewAdapter runs, because that method wraps this
        // field.
        adapter = new DefaultListAdapter(getActivity(), demoUtils.moarItems(alInstagram));
        gv.setRequestedColumnCount(3);
        gv.setRequestedHorizontalSpacing(0);
        gv.setAdapter(getNewAdapter());
        gv.setDebugging(false);
        gv.setOnItemClickListener(this);
        if(alInstagram.isEmpty()){
            getPhotos();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The tapped position is used as an index into alInstagram.
        BeanInstagram bean = alInstagram.get(position);
        addFragment(new FragmentInstagramDetails().param(bean));
    }



    private AsymmetricGridViewAdapter getNewAdapter(){
        return new AsymmetricGridViewAdapter<>(getActivity(), gv, adapter);
    }


    public void getPhotos(){
        HTTPAsyncTask get = new HTTPAsyncTask() {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(Response result) {
                // A screen already left takes no answer.
                if(!isAdded())
                    return;
                // The loading view is hidden whether or not a response came back.
                ld.hide();
                // A null response leaves the list and grid as they were.
                if(result!=null) {
                    try {
                        // Read before the clear, so a response without data throws here and keeps
                        // the old photos.
                        JSONArray jArr = result.getContent().getJSONArray("data");
                        alInstagram.clear();

                        for(int i = 0;i<jArr.length();i++){
                            JSONObject jObj = jArr.getJSONObject(i);
                            BeanInstagram bean = new BeanInstagram();
                            JSONObject jProfile = jObj.getJSONObject("user");
                            // user, images and their URLs are required. A missing one throws and
                            // drops the remaining items.
                            bean.setName(jProfile.getString("full_name"));
                            bean.setImgProfile(jProfile.getString("profile_picture"));
                            bean.setImgUrlThumb(jObj.getJSONObject("images").getJSONObject("low_resolution").getString("url"));
                            bean.setImgUrl(jObj.getJSONObject("images").getJSONObject("standard_resolution").getString("url"));
                            // The caption is optional: optJSONObject gives null when it is absent,
                            // and the bean then keeps no caption.
                            JSONObject jContent = jObj.optJSONObject("caption");
                            if(jContent!=null){
                                bean.setCaption(jContent.getString("text"));
                            }

                            alInstagram.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a parse cut short, so the grid shows whichever items were
                    // added before the exception.
                    FragmentInstagram.this.initList();
                }

            }
        };
        get.setUrl("https://api.instagram.com/v1/users/212627481/media/recent/?access_token=YOUR_ACCESS_TOKEN&count=200");
        get.execute();
    }


    @Override
    public String pageTitle() {
        return "Instagram";
    }

}

/*
 * A store detail page built on FragmentContact. param keeps the BeanStore and returns this without
 * calling the parent's param. Before the parent's view setup, the store is wrapped as the contact
 * of a new BeanHome. The page then shows the store name and a static map image from
 * Helper.getMapUrl at zoom 17 for the store's coordinates.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.views.ImageViewLoader;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.objects.BeanHome;

import dradatec.imb.com.bridgelibs.Bean.BeanStore;

public class FragmentStoreDetails extends FragmentContact {

    private BeanStore store;
    private ImageViewLoader imgMap;
    private String mapUrl;

    @Override
    public GenericFragment param(Object param) {
        store = (BeanStore) param;
        return this;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_store_details;
    }

    @Override
    public String pageTitle() {
        return "Store Details";
    }

    @Override
    public void preSetView(View v, Bundle savedInstanceState) {
        super.preSetView(v, savedInstanceState);
        // Replaces the inherited item with a new BeanHome whose contact is this store.
        item = new BeanHome();
        item.setContact(store);
    }

    @Override
    public void postSetView(View v, Bundle savedInstanceState) {
        super.postSetView(v, savedInstanceState);
        imgMap = (ImageViewLoader) v.findViewById(R.id.img);
        ((TextView) v.findViewById(R.id.tvName)).setText(store.getName());
        mapUrl = Helper.getMapUrl(getActivity(), getString(R.string.google_api_key), 17,
                store.getLatitude(), store.getLongitude());

        // An empty URL shows the image's failure state instead of loading.
        if (!Helper.isEmpty(mapUrl))
            imgMap.loadImage(mapUrl);
        else {
            imgMap.showFail();
        }
    }


}

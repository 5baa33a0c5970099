package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iapps.libs.generics.GenericFragment;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.helpers.Helper;

import java.util.Locale;

import dradatec.imb.com.bridgelibs.Bean.BeanStore;

/**
 * One store card in the store locator's pager: name, address and distance. Tapping the card
 * moves the map to the store; the details button opens FragmentStoreDetails.
 */
public class FragmentStoreItem extends BaseFragmentImb {
    private BeanStore store;
    private FragmentStore2.StoreAdapter parentAdapter;

    public FragmentStoreItem setParentAdapter(FragmentStore2.StoreAdapter parentAdapter) {
        this.parentAdapter = parentAdapter;
        return this;
    }

    @Override
    public GenericFragment param(Object param) {
        store = (BeanStore) param;
        return super.param(param);
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_store_item;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public String pageTitle() {
        return null;
    }

    /** A card in a pager gets no toolbar. */
    @Override
    public void setupToolbar(View v) {
    }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        if (store == null)
            return;
        ((TextView) view.findViewById(R.id.tvName)).setText(store.getName());

        TextView tvAddress = (TextView) view.findViewById(R.id.tvAddress);
        tvAddress.setText(store.getAddress());
        tvAddress.setVisibility(Helper.isEmpty(store.getAddress()) ? View.GONE : View.VISIBLE);

        // The distance is in metres and set only when the user's location was known.
        TextView tvDistance = (TextView) view.findViewById(R.id.tvDistance);
        if (store.getDistance() > 0) {
            tvDistance.setText(String.format(Locale.US, "%.1f km", store.getDistance() / 1000.0));
        } else {
            tvDistance.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentAdapter != null && !Helper.isEmpty(store.getLatitude()) && !Helper.isEmpty(store.getLongitude())) {
                    try {
                        parentAdapter.goToLocation(Double.parseDouble(store.getLatitude()),
                                Double.parseDouble(store.getLongitude()));
                    } catch (RuntimeException e) {
                        // no map yet or no valid coordinates: nothing to move to
                    }
                }
            }
        });
        view.findViewById(R.id.btnDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(new FragmentStoreDetails().param(store));
            }
        });
    }
}

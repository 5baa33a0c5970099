/*
 * Shows the navigation menu as a full-screen list built from the home list that ActivityHome2
 * keeps in a static field, and returns the choice to the caller as result code 1 with an "index"
 * extra. When a stored user parses, a profile header and a logout footer are wrapped around the
 * menu items, which shifts every item position by one. Tapping close or pressing back returns
 * index -1, meaning no choice.
 */
package com.renvino.appear.demo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iapps.libs.generics.GenericActivity;
import com.iapps.libs.views.ImageViewLoader;
import com.renvino.appear.R;
import com.renvino.appear.demo.adapters.AdapterDrawer;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.helpers.Preference;

import org.json.JSONException;
import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanGroupUser;
import dradatec.imb.com.bridgelibs.Converter;

public class ActivityDrawer extends GenericActivity {
    RelativeLayout rlClose;
    ListView lv;
    AdapterDrawer adapter;
    /**
     * Set only after addUser has added both the profile header and the logout footer.
     */
    boolean hasProfile;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        lv = (ListView) findViewById(R.id.lv);
        rlClose = (RelativeLayout) findViewById(R.id.rlClose);

        // The adapter is given ActivityHome2's static list itself, so the menu shows whatever
        // ActivityHome2 loaded before this activity started.
        adapter = new AdapterDrawer(this, ActivityHome2.alHome, R.layout.cell_drawer);
        // Runs before setAdapter because older ListView versions accept header views only before
        // an adapter is set.
        addUser();

        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the raw ListView position, which counts the header and footer:
                // with a profile, the first menu item arrives as 1.
                setResult(1, new Intent().putExtra("index", position));
                finish();
            }
        });

        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(1, new Intent().putExtra("index", -1));
                finish();
            }
        });
    }

    private void addUser(){
        String userStr = Preference.getInstance(this).getString(Preference.APPS_USER);
        // With no stored user, a null result or bad JSON, nothing is added and the list holds only
        // menu items.
        if(!Helper.isEmpty(userStr)){
            try {
                BeanGroupUser user = Converter.toGroupUser(new JSONObject(userStr));
                if(user != null){
                    View v = getLayoutInflater().inflate(R.layout.cell_profile, null);
                    ((ImageViewLoader)v.findViewById(R.id.imgProfile)).setImgFail(R.drawable.ic_person);
                    ((ImageViewLoader)v.findViewById(R.id.imgProfile)).loadImage(user.getImgUrl());
                    ((ImageViewLoader)v.findViewById(R.id.imgProfile)).hideOverlay();

                    ((TextView)v.findViewById(R.id.tvName)).setText(user.getName());

                    lv.addHeaderView(v);

                    View logout = getLayoutInflater().inflate(R.layout.cell_logout, null);
                    lv.addFooterView(logout);

                    hasProfile = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(1, new Intent().putExtra("index", -1));
        finish();
    }
}

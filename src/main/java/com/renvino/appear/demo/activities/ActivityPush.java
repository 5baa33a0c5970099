package com.renvino.appear.demo.activities;

import android.os.Bundle;

import com.renvino.appear.R;
import com.renvino.appear.demo.fragments.FragmentDetailsWrapImg;
import com.renvino.appear.demo.helpers.BaseActivityTbs;

/**
 * Fragments set on this screen are placed in R.id.flPush. It shows the pushed campaign whose id
 * comes as the "camp_id" extra; a push without one (pushed content) opens in home instead.
 */
public class ActivityPush extends BaseActivityTbs {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        setContainerId(R.id.flPush);
        String campId = getIntent().getStringExtra("camp_id");
        if (campId == null)
            finish();
        else
            setFragment(new FragmentDetailsWrapImg().campId(Integer.parseInt(campId)));
    }
}

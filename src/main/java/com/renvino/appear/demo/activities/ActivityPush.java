package com.renvino.appear.demo.activities;

import android.os.Bundle;

import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.BaseActivityTbs;

/**
 * Fragments set on this screen are placed in R.id.flPush.
 */
public class ActivityPush extends BaseActivityTbs {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        setContainerId(R.id.flPush);
    }
}

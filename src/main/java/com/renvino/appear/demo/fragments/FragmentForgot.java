/*
 * Password-reset form with a single email field. A tap on the reset button validates the field
 * and, if it passes, posts the email with the app id taken from the BeanApps passed through param.
 * On success the screen closes itself and shows a toast asking the user to check their email. The
 * navigation drawer is hidden on this screen.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.HTTPImb;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.helpers.Helper;

import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;

public class FragmentForgot extends BaseFragmentImb {
    AppCompatEditText edtEmail;
    AppCompatButton btnReset;
    BeanApps bean;

    @Override
    public GenericFragment param(Object param) {
        // The bean supplies the app id that reset posts, so param must be called before the button
        // can be tapped.
        this.bean = (BeanApps) param;
        return super.param(param);
    }

    @Override
    public boolean showDrawer() {
        return false;
    }

    @Override
    public String pageTitle() {
        return "Forgot Password";
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_forgot;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public void setView(View v, final Bundle savedInstanceState) {
        edtEmail = v.findViewById(R.id.edtEmail);
        btnReset = v.findViewById(R.id.btnReset);

        btnReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the reset button triggers the request. A failed field validation stops it before
        // any network call is made.
        if (v.getId() == R.id.btnReset) {
            if (Helper.validateEditTexts(new EditText[]{edtEmail})) {
                reset();
            }
        }
    }

    private void reset() {
        // The request is sent as POST fields "email", read from the edit text, and "app_id", read
        // from the bean.
        new HTTPImb(this, true) {
            @Override
            public void onSuccess(JSONObject j) {
                // Goes back first, then shows the confirmation through the hosting activity.
                FragmentForgot.this.onBackPressed();
                Toast.makeText(FragmentForgot.this.getActivity(), "Please check your email for reset link", Toast.LENGTH_SHORT).show();
            }

            @Override
            public String url() {
                return "https://mapp-content.example/appapi/closed_forgot_password";
            }
        }.setPostParams("email", edtEmail).setPostParams("app_id", bean.getAppId()).execute();
    }
}

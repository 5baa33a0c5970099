/*
 * Shows a change-password form for the signed-in group user and submits it to the server. setView
 * binds the old, new and repeat fields and tints them with the home theme's text color. onClick
 * checks that all three are filled and that both new entries match, then changePassword posts the
 * user id with the old and new passwords. On success the new password replaces the stored one in
 * preferences, a toast confirms it and the screen closes; a mismatch only shows an alert and sends
 * nothing.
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
import com.renvino.appear.demo.helpers.Preference;

import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.Bean.BeanGroupUser;

public class FragmentChangePass extends BaseFragmentImb{

    AppCompatEditText edtNew,edtNew2,edtOld;
    AppCompatButton btnSubmit;
    BeanApps bean;
    @Override
    public GenericFragment param(Object object) {
        bean = (BeanApps)object;
        return super.param(object);
    }

    @Override
    public String pageTitle() {
        return "Change Password";
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_change;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public void setView(View v, Bundle savedInstanceState) {
        edtNew = (AppCompatEditText)v.findViewById(R.id.edtNew);
        edtNew2 = (AppCompatEditText)v.findViewById(R.id.edtNew2);
        edtOld = (AppCompatEditText)v.findViewById(R.id.edtOld);
        btnSubmit = (AppCompatButton) v.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        Helper.colorWidget(edtNew, getHomeActivity().getThemes().getWarnaText());
        Helper.colorWidget(edtNew2, getHomeActivity().getThemes().getWarnaText());
        Helper.colorWidget(edtOld, getHomeActivity().getThemes().getWarnaText());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.btnSubmit){
            // validateEditTexts runs first, so the match test only ever sees fields it has
            // accepted, checked in the order old, new, repeat.
            if(Helper.validateEditTexts(new EditText[]{edtOld, edtNew, edtNew2})){
                // The two new entries are compared as exact strings, so "abc" and "abc " differ
                // and raise the alert; trailing spaces count.
                if(!edtNew2.getText().toString().equals(edtNew.getText().toString()))
                    Helper.showAlert(getActivity(), "Password not match");
                else
                    changePassword();
            }
        }
    }

    private void changePassword(){
        BeanGroupUser user = getHomeActivity().getGroupUser();
        // With no group user on the home activity nothing is sent and no message is shown.
        if(user != null){
            new HTTPImb(this, true){
                @Override
                public void onSuccess(JSONObject j) {
                    // Saved only after the server accepts, so a failed request leaves the stored
                    // password at its previous value.
                    getPref().setString(Preference.USER_PASS,edtNew.getText().toString());
                    Toast.makeText(getActivity(), "Password changed!", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }

                @Override
                public String url() {
                    return "https://api.example/appapi/closed_update_password";
                }
            }.setPostParams("macc_id", user.getId())
                    .setPostParams("macc_pswd", edtOld)
                    .setPostParams("macc_newpasswd", edtNew)
                    .execute();
        }
    }
}

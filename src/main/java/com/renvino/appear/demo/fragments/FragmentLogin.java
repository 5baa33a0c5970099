/*
 * Login screen for the app carried in the BeanApps argument. It shows the app name and a
 * background image, checks the email and password fields, and posts them with the app id to the
 * login endpoint. On success it saves the credentials and the returned account JSON in
 * preferences, hands the account to the home activity, and pops the back stack before adding the
 * home fragment. The sign-up and forgot-password buttons open their fragments with the same
 * BeanApps, so param must run before the view is built.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.HTTPImb;
import com.iapps.libs.views.ImageViewLoader;
import com.renvino.appear.R;
import com.renvino.appear.demo.TestParallax.FragmentHome2;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.helpers.Preference;

import org.json.JSONException;
import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;

public class FragmentLogin extends BaseFragmentImb{
    AppCompatButton btnLogin,btnSignup,btnForgot;
    ImageViewLoader imgBg;
    TextView tvTitle;
    AppCompatEditText edtEmail,edtPass;
    /**
     * Set by param. setView, the click handler and login all read it, so it must be non-null
     * before the view is created.
     */
    BeanApps bean;
    @Override
    public GenericFragment param(Object arg) {
        bean = (BeanApps) arg;
        return super.param(arg);
    }

    @Override
    public boolean showSearch() {
        return false;
    }

    @Override
    public String pageTitle() {
        return null;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_login;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public boolean showDrawer() {
        return false;
    }

    @Override
    public boolean toolbarTransparent() {
        return true;
    }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        btnLogin = (AppCompatButton) view.findViewById(R.id.btnLogin);
        btnSignup = (AppCompatButton) view.findViewById(R.id.btnSignup);
        btnForgot = (AppCompatButton) view.findViewById(R.id.btnForgot);
        imgBg = (ImageViewLoader) view.findViewById(R.id.imgBg);
        edtEmail = (AppCompatEditText) view.findViewById(R.id.edtEmail);
        edtPass = (AppCompatEditText) view.findViewById(R.id.edtPass);
        tvTitle = (TextView) view.findViewById(R.id.textView2);
        tvTitle.setText(bean.getAppName());

        Helper.colorWidget(edtEmail, R.color.White);
        Helper.colorWidget(edtPass, R.color.White);

        imgBg.loadImage(getHomeActivity().getBgRes());

        btnSignup.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnForgot.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Login runs only when the helper accepts both fields. Otherwise nothing is sent.
        if(view.getId() == R.id.btnLogin && Helper.validateEditTexts(edtEmail,edtPass)){
            login();
        }
        if(view.getId() == R.id.btnSignup)
            addFragment(new FragmentSignup().param(bean));
        if(view.getId() == R.id.btnForgot) {
            addFragment(new FragmentForgot().param(bean));
        }
    }

    private void login() {
        // The anonymous subclass supplies the endpoint and the success handling. The post
        // parameters pass the EditText widgets themselves, not their strings.
        new HTTPImb(this,true) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    getHomeActivity().registerNotification();
                    // Both the entered email and password are saved here. FragmentProfile later
                    // reads USER_PASS to repeat this login after a profile update.
                    getPref().setString(Preference.USER_EMAIL,edtEmail.getText().toString());
                    getPref().setString(Preference.USER_PASS,edtPass.getText().toString());

                    Log.d("LOGIN_EMAIL","SAVED "+ Preference.getInstance(getContext()).getString(Preference.USER_EMAIL));
                    Log.d("LOGIN_PASS","SAVED");

                    // The account object under "acc" is required. If it is missing, the
                    // JSONException skips the remaining steps, so the user stays on this screen
                    // with the credentials already saved.
                    JSONObject jObj = response.getJSONObject("acc");

                    Preference.getInstance(getActivity()).setString(Preference.APPS_USER, jObj.toString());
                    getHomeActivity().setUser(dradatec.imb.com.bridgelibs.Converter.toGroupUser(jObj));
                    // Pops the topmost back-stack entry before adding the home fragment, so the
                    // order of these two calls matters.
                    getActivity().getSupportFragmentManager().popBackStack();
                    addFragment(new FragmentHome2());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String url() {
                return "https://api.example/appapi/closed_login";
            }
        }.setPostParams("app_id", bean.getAppId())
                .setPostParams("macc_email",edtEmail)
                .setPostParams("macc_pswd",edtPass)
                .execute();
    }
}

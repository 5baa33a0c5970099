/*
 * Profile editor. It fills the fields from the account JSON that login stored in preferences, lets
 * the user pick a new square picture, and posts the edited fields to the update endpoint. After a
 * successful update it repeats the login request with the stored password to fetch the fresh
 * account, writes that back to preferences and the home activity, and shows a toast. Each time the
 * view is built it shows a random one of three bundled backgrounds. The change-password button
 * opens its fragment with the same BeanApps.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.HTTPImb;
import com.iapps.libs.views.ImageViewLoader;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.helpers.Converter;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.helpers.Preference;

import org.apache.commons.lang.math.RandomUtils;
import org.json.JSONException;
import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.Bean.BeanGroupUser;

public class FragmentProfile extends BaseFragmentImb{
    AppCompatButton btnSubmit,btnChange;
    ImageViewLoader imgProfile,imgBg;
    AppCompatEditText edtName,edtEmail,edtPhone,edtDob;
    RadioButton rbMale,rbFemale;
    /**
     * Loaded from preferences by fillDetails. update reads its id, so update needs this to be
     * non-null.
     */
    BeanGroupUser user;
    /**
     * True only between a picture pick and the next successful update. It decides whether the
     * picture is uploaded.
     */
    boolean isImageChange;
    BeanApps bean;
    @Override
    public GenericFragment param(Object arg) {
        bean = (BeanApps) arg;
        return super.param(arg);
    }

    @Override
    public String pageTitle() {
        return "Profile";
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_profile;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        edtName = (AppCompatEditText) view.findViewById(R.id.edtName);
        edtEmail = (AppCompatEditText) view.findViewById(R.id.edtEmail);
        edtPhone = (AppCompatEditText) view.findViewById(R.id.edtPhone);
        edtDob = (AppCompatEditText) view.findViewById(R.id.edtDob);
        btnSubmit = (AppCompatButton) view.findViewById(R.id.btnSubmit);
        btnChange = (AppCompatButton) view.findViewById(R.id.btnChange);
        imgBg = (ImageViewLoader) view.findViewById(R.id.imgBg);
        imgProfile = (ImageViewLoader) view.findViewById(R.id.imgProfile);
        rbFemale = (RadioButton) view.findViewById(R.id.rbFemale);
        rbMale = (RadioButton) view.findViewById(R.id.rbMale);

        // nextInt(3) yields 0, 1 or 2, so every case is reachable and a background is always
        // loaded.
        switch (RandomUtils.nextInt(3)){
            case 0:imgBg.loadImage(R.drawable.bg1);
                break;
            case 1:imgBg.loadImage(R.drawable.bg2);
                break;
            case 2:imgBg.loadImage(R.drawable.bg3);
                break;
        }

        Helper.colorWidget(edtName, R.color.White);
        Helper.colorWidget(edtEmail, R.color.White);
        Helper.colorWidget(edtPhone, R.color.White);
        Helper.colorWidget(edtDob, R.color.White);

        Helper.datePicker(edtDob);

        fillDetails();

        btnSubmit.setOnClickListener(this);
        btnChange.setOnClickListener(this);
        imgProfile.setOnClickListener(this);
    }

    private void fillDetails() {
        try {
            // Depends on login having saved APPS_USER. A JSON parse failure is caught below and
            // leaves the fields unfilled and user unset.
            user = Converter.toGroupUser(new JSONObject(getPref().getString(Preference.APPS_USER)));
            if(user != null) {
                edtName.setText(user.getName());
                edtEmail.setText(user.getEmail());
                edtPhone.setText(user.getPhone());
                edtDob.setText(Helper.showDate(user.getDob()));
                // One of the two radio buttons is always checked, with female as the fallback
                // whenever isMale is false.
                if (user.isMale())
                    rbMale.setChecked(true);
                else
                    rbFemale.setChecked(true);
                // The failure drawable is set before loading, so a missing or broken URL shows the
                // person icon.
                imgProfile.setImgFail(R.drawable.ic_person);
                imgProfile.loadImage(user.getImgUrl());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId() == R.id.imgProfile){
            // The picker writes into the profile ImageView directly. The callback only records
            // that a new picture must be sent.
            Helper.pickImageSquare(this, imgProfile.getImage(), new BaseHelper.ImagePickDone() {
                @Override
                public void onDonePick(ImageView img) {
                    isImageChange = true;
                }
            });
        }
        if(view.getId() == R.id.btnSubmit && Helper.validateEditTexts(edtName,edtEmail,edtPhone,edtDob)) {
            update();
        }
        if(view.getId() == R.id.btnChange){
            addFragment(new FragmentChangePass().param(bean));
        }
    }

    private void update() {
        HTTPImb post = new HTTPImb(this,true) {
            @Override
            public void onSuccess(JSONObject response) {
                // Reset before the refresh, so a later submit without a new pick sends no picture.
                isImageChange = false;
                getProfile();
            }

            @Override
            public String url() {
                return "http://api.example/appapi/closed_update";
            }
        };
        // Gender is sent as "M" when the male button is checked and "F" otherwise. The date field
        // goes through Helper.extractDate rather than being sent as shown.
        post.setPostParams("app_id",bean.getAppId())
                .setPostParams("macc_id",user.getId())
                .setPostParams("macc_full_name",edtName)
                .setPostParams("macc_email",edtEmail)
                .setPostParams("macc_dob",Helper.extractDate(edtDob))
                .setPostParams("macc_gender",rbMale.isChecked() == true ? "M" : "F")
                .setPostParams("macc_phone",edtPhone);
        // The picture is attached only when it has changed. Otherwise the request carries no
        // macc_pic field.
        if(isImageChange){
            post.setPostParams("macc_pic", imgProfile.getUploadFormat());
        }

        post.execute();
    }

    private void getProfile() {
        // Repeats the login call with the email now in the field and the password saved at login.
        // It then caches the returned account as login does, but does not change fragments.
        new HTTPImb(this, true) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONObject jObj = response.getJSONObject("acc");
                    Preference.getInstance(getActivity()).setString(Preference.APPS_USER, jObj.toString());
                    getHomeActivity().setUser(Converter.toGroupUser(jObj));

                    Toast.makeText(getActivity(),"Update success",Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String url() {
                return "https://api.example/appapi/closed_login";
            }
        }.setPostParams("app_id", bean.getAppId())
                .setPostParams("macc_email", edtEmail)
                .setPostParams("macc_pswd", getPref().getString(Preference.USER_PASS))
                .execute();
    }
}

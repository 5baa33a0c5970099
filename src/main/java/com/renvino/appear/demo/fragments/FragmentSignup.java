/*
 * Shows a registration form, checks it on the device, and posts it to a fixed registration
 * endpoint for the app whose BeanApps arrives through param. setView binds the six text fields,
 * the gender radio group, the profile image and the submit button, and sends both clicks back to
 * onClick. onClick needs every field to pass Helper.validateEditTexts and both passwords to match
 * before register builds the HTTPImb request. The isImageChange flag is set by the image picker
 * and read by register, and it decides whether the picture is sent. On success the page closes and
 * an approval notice is shown.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.HTTPImb;
import com.iapps.libs.views.ImageViewLoader;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.helpers.Helper;

import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;

public class FragmentSignup extends BaseFragmentImb {
    BeanApps bean;

    @Override
    public GenericFragment param(Object param) {
        // param must run before submit, because register reads the app id from this bean; a param
        // that is not a BeanApps fails at this cast.
        bean = (BeanApps) param;
        return super.param(param);
    }

    AppCompatEditText edtName, edtEmail, edtPhone, edtDob, edtPass, edtPass2;
    ImageViewLoader imgBg, imgProfile;
    RadioGroup rg;
    RadioButton rbMale;
    AppCompatButton btnSubmit;

    @Override
    public String pageTitle() {
        return "Register";
    }

    @Override
    public boolean toolbarTransparent() {
        return true;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_signup;
    }

    @Override
    public boolean showSearch() {
        return false;
    }

    @Override
    public void setView(View v, Bundle savedInstanceState) {

        edtName = (AppCompatEditText) v.findViewById(R.id.edtName);
        edtEmail = (AppCompatEditText) v.findViewById(R.id.edtEmail);
        edtPhone = (AppCompatEditText) v.findViewById(R.id.edtPhone);
        edtDob = (AppCompatEditText) v.findViewById(R.id.edtDob);
        edtPass = (AppCompatEditText) v.findViewById(R.id.edtPass);
        edtPass2 = (AppCompatEditText) v.findViewById(R.id.edtPass2);
        rg = (RadioGroup) v.findViewById(R.id.radioSex);
        btnSubmit = (AppCompatButton) v.findViewById(R.id.btnSubmit);
        imgBg = (ImageViewLoader) v.findViewById(R.id.imgBg);
        imgProfile = (ImageViewLoader) v.findViewById(R.id.imgProfile);
        rbMale = (RadioButton) v.findViewById(R.id.rbMale);
        // The background image comes from the hosting activity, so getHomeActivity must be
        // available while the view is built.
        imgBg.loadImage(getHomeActivity().getBgRes());
        Helper.colorWidget(edtName, R.color.White);
        Helper.colorWidget(edtEmail, R.color.White);
        Helper.colorWidget(edtPhone, R.color.White);
        Helper.colorWidget(edtDob, R.color.White);
        Helper.colorWidget(edtPass, R.color.White);
        Helper.colorWidget(edtPass2, R.color.White);

        // The date is picked into edtDob and read back in register through Helper.extractDate, so
        // both helpers must agree on the text format.
        Helper.datePicker(edtDob);

        // Both clickable views use this fragment as their listener, so onClick tells them apart by
        // view id.
        imgProfile.setOnClickListener(this);
        imgProfile.loadImage(R.drawable.ic_person);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Becomes true once a profile picture has been picked, and is cleared only by a successful
     * registration.
     */
    boolean isImageChange;

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, before the id checks below.
        super.onClick(v);

        if (v.getId() == R.id.btnSubmit) {
            // All six fields are checked together; when Helper.validateEditTexts returns false,
            // this click does nothing more here.
            if (Helper.validateEditTexts(new EditText[]{edtName, edtEmail, edtPhone, edtDob, edtPass, edtPass2})) {

                // The texts are compared exactly, so "abc" and "abc " count as different and stop
                // the request with an alert.
                if (!edtPass.getText().toString().equals(edtPass2.getText().toString())) {
                    Helper.showAlert(getActivity(), "Password not match");
                    return;
                }

                register();
            }
        }

        if (v.getId() == R.id.imgProfile) {
            // The picker works on imgProfile's current image, and the callback only records that a
            // new image exists so that register uploads it.
            Helper.pickImageSquare(this, imgProfile.getImage(), new BaseHelper.ImagePickDone() {
                @Override
                public void onDonePick(ImageView img) {
                    isImageChange = true;
                }
            });
        }
    }

    private void register() {
        HTTPImb post = new HTTPImb(this, true) {
            @Override
            public void onSuccess(JSONObject j) {
                isImageChange = false;
                // The signup page is popped before the alert, and the alert uses the activity
                // reached through FragmentSignup.this.
                FragmentSignup.this.onBackPressed();
                Helper.showAlert(FragmentSignup.this.getActivity(), "Registration success! Please wait for an approval from our team");
            }

            @Override
            public String url() {
                return "https://backend.example/appapi/closed_register";
            }
        };
        // setPostParams returns the request, so the calls chain. Name, email, password and phone
        // are passed as the widgets themselves, and the birth date goes through extractDate.
        // Gender becomes "M" only when rbMale is checked and "F" otherwise, even when neither
        // button is checked.
        post.setPostParams("app_id", bean.getAppId())
                .setPostParams("macc_full_name", edtName)
                .setPostParams("macc_email", edtEmail)
                .setPostParams("macc_pswd", edtPass)
                .setPostParams("macc_dob", Helper.extractDate(edtDob))
                .setPostParams("macc_gender", rbMale.isChecked() ? "M" : "F")
                .setPostParams("macc_phone", edtPhone);
        // The picture is sent only when the user picked one. The flag is cleared once the server
        // took it, so a later submit without a new pick omits it.
        if (isImageChange) {
            post.setPostParams("macc_pic", imgProfile.getUploadFormat());
        }
        // The request starts only after every parameter, including the optional picture, has been
        // set.
        post.execute();
    }
}

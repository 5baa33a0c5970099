/*
 * A splash page that either downloads the app settings or waits a fixed delay, then hands over to
 * the next activity and may open a push-notification screen afterwards. setView picks the path:
 * when getLoginActivity().isNew() is true or no APPS_CONTENT is stored, loadSettings fetches and
 * stores the settings and then calls changeActivity; otherwise startTimer(TAG_TNC) runs a
 * three-second countdown. doPush, set through param, decides whether openPushNotif follows on
 * either path. The timer is kept in a field so that onDestroy can cancel it.
 */
package com.renvino.appear.demo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.HTTPImb;
import com.iapps.libs.views.LoadingCompound;
import com.renvino.appear.R;
import com.renvino.appear.demo.activities.ActivityLogin;
import com.renvino.appear.demo.activities.ActivityPush;
import com.renvino.appear.demo.helpers.BaseFragmentTbs;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.helpers.Preference;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSplash2 extends BaseFragmentTbs {
    private boolean doPush;
    private CountDownTimer timer;

    @Override
    public GenericFragment param(Object param) {
        // param must be a non-null Boolean; null fails when unboxed, and any other type fails the
        // cast.
        doPush = (Boolean) param;
        return super.param(param);
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_splash2;
    }

    /**
     * startTimer acts only on TAG_TNC and TAG_CHANGE_ACTIVITY; any other tag ends the countdown
     * without switching activity, but the push check still runs.
     */
    final public static int TAG_LOGIN = 1, TAG_TNC = 2, TAG_CHANGE_ACTIVITY = 3;
    LoadingCompound ld;

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        title = "Splash Screen";
        ld = (LoadingCompound) view.findViewById(R.id.ld);
        if (getLoginActivity().isNew() || Helper.isEmpty(getPref().getString(Preference.APPS_CONTENT))) {
            loadSettings();
        } else {
            startTimer(TAG_TNC);
        }
    }

    public void startTimer(final int tag) {
        // The countdown lasts 3000 ms with 1000 ms ticks, and onTick is empty, so the only effect
        // is onFinish after three seconds.
        timer = new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                switch (tag) {
                    case TAG_TNC:
                        // TAG_TNC clears the fragment stack before switching activity;
                        // TAG_CHANGE_ACTIVITY switches without clearing.
                        clearFragment();
                        getLoginActivity().changeActivity();
                        break;
                    case TAG_CHANGE_ACTIVITY:
                        getLoginActivity().changeActivity();
                        break;

                }

                if (doPush)
                    openPushNotif();
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // A splash left before its time is up opens nothing.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    public void openPushNotif() {
        Intent i = new Intent(getActivity(), ActivityPush.class);
        // Copies the bundle stored under ActivityLogin.PUSH_NOTIF in the intent that started this
        // activity into the new intent.
        i.putExtras(getActivity().getIntent().getBundleExtra(ActivityLogin.PUSH_NOTIF));
        startActivity(i);
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    public void loadSettings() {
        new HTTPImb(this, ld) {
            @Override
            public void onSuccess(JSONObject j) {
                try {
                    // "content" and "app" are required: getString throws when either is missing,
                    // the catch only logs it, and the activity change and push are skipped.
                    // Example: if "content" is present but "app" is missing, content is already
                    // saved and nothing else happens. "carousel_update" and "theme" use optString,
                    // so a missing key stores a default instead of throwing.
                    FragmentSplash2.this.getPref().setString(Preference.APPS_CONTENT, j.getString("content"));
                    FragmentSplash2.this.getPref().setString(Preference.APPS_SETTING, j.getString("app"));
                    FragmentSplash2.this.getPref().setString(Preference.APPS_CAROUSEL, j.optString("carousel_update"));
                    FragmentSplash2.this.getPref().setString(Preference.APPS_THEMES, j.optString("theme"));
                    FragmentSplash2.this.getLoginActivity().changeActivity();
                    if (doPush)
                        openPushNotif();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String url() {
                // The settings URL comes from the login activity.
                return FragmentSplash2.this.getLoginActivity().url();
            }
        }.execute();
    }
}

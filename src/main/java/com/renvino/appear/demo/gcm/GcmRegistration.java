package com.renvino.appear.demo.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.iapps.libs.helpers.HTTPImb;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.Api;
import com.renvino.appear.demo.helpers.Converter;
import com.renvino.appear.demo.helpers.Preference;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets this install's push token and registers it with the back end (register_device, with the
 * app id, the logged-in account and the last known location when there are any). The outcome is
 * stored as "sentTokenToServer" in the default SharedPreferences, then "registrationComplete" is
 * broadcast locally.
 */
public class GcmRegistration extends IntentService {
    private static final String TAG = "GcmRegistration";

    public GcmRegistration() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Context app = getApplicationContext();
        String token;
        try {
            token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);
        } catch (IOException e) {
            Log.d(TAG, "No token", e);
            done(app, false);
            return;
        }
        Preference pref = Preference.getInstance(this);
        pref.setString(Preference.DEVICE_TOKEN, token);

        // The answer comes back on the main thread, after this service has finished.
        HTTPImb post = new HTTPImb(app, false) {
            @Override
            public void onSuccess(JSONObject json) {
                done(app, true);
            }

            @Override
            public void onFail(int statusCode, JSONObject json) {
                super.onFail(statusCode, json);
                done(app, false);
            }

            @Override
            public String url() {
                return Api.PUSH_NOTIF;
            }
        };
        post.setPostParams("type", "android").setPostParams("device_id", token);
        try {
            post.setPostParams("app_id", Converter.toApps(new JSONObject(pref.getString(Preference.APPS_SETTING)), true).getAppId());
        } catch (JSONException e) {
            // settings not downloaded yet: registered without an app id
        }
        try {
            post.setPostParams("acc_id", String.valueOf(Converter.toGroupUser(new JSONObject(pref.getString(Preference.APPS_USER))).getId()));
        } catch (JSONException e) {
            // not logged in
        }
        Location location = lastLocation();
        if (location != null)
            post.setPostParams("lat", location.getLatitude()).setPostParams("lng", location.getLongitude());
        post.execute();
    }

    private static void done(Context context, boolean sent) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sentTokenToServer", sent).apply();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("registrationComplete"));
    }

    /** The newest last known fix of the enabled providers; null without one or without permission. */
    private Location lastLocation() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return null;
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime()))
                    best = l;
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}

/*
 * Launch screen that reads its setup from the starting intent: app id, version, flags, themes and
 * an optional pushed content id. It then either shows a splash fragment or hands those values
 * straight to ActivityHome2 and finishes. On create it also connects a Google API client for fused
 * location, and stores the last known location once connected with permission. Push registration
 * runs through two paths. registerGcm listens for the local "registrationComplete" broadcast,
 * between onResume and onPause, and starts the registration service. getToken fetches an instance
 * ID token off the main thread, saves it and posts it with the app id and, when known, the
 * location.
 */
package com.renvino.appear.demo.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.location.LocationServices;
import com.iapps.libs.generics.GenericActivity;
import com.iapps.libs.helpers.HTTPImb;
import com.renvino.appear.R;
import com.renvino.appear.demo.fragments.FragmentSplash2;
import com.renvino.appear.demo.gcm.GcmRegistration;
import com.renvino.appear.demo.helpers.Api;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.helpers.Preference;

import java.io.IOException;

import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanThemes;

public class ActivityLogin extends GenericActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Static, so it is shared by every instance; it is true only while an instance sits between
     * onStart and onStop.
     */
    public static boolean isActive = false;

    /**
     * onCreate replaces this with the "appid" extra, which is null when that extra is absent.
     */
    public String appId = "25";

    public static String PUSH_NOTIF = "pushNotif";


    public int currentVersion = 1;

    String openContentId;
    BeanThemes themes;
    boolean isNew = false;
    boolean isProduction = false;
    boolean isAllowLogin = true;

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        // The client is built and connected in onCreate, so it is disconnected here before the
        // activity is torn down.
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building the client first starts the connection early, so onConnected may fill
        // mLastLocation before any registration needs it.
        buildGoogleApiClient();

        setContentView(R.layout.activity_login);
        // Fragments passed to setFragment are placed in R.id.fl.
        setContainerId(R.id.fl);

        // The "a_id" inside the push bundle is read first. A top-level "a_id" extra overrides it.
        if (getIntent().getBundleExtra(PUSH_NOTIF) != null) {
            // Reads the same bundle the check above found, through getExtras().
            openContentId = getIntent().getExtras().getBundle(PUSH_NOTIF).getString("a_id");
        }

        if (getIntent().hasExtra("a_id")) {
            openContentId = getIntent().getStringExtra("a_id");
        }
        // Each read has a default, and "isnew" defaults to true, so a launch without that extra
        // always shows the splash. If any read throws, for example a "themes" extra that is not a
        // BeanThemes, the reads after it are skipped and those fields keep their defaults.
        try {
            currentVersion = getIntent().getIntExtra("currentversion", 1);
            appId = getIntent().getStringExtra("appid");
            isNew = getIntent().getBooleanExtra("isnew", true);
            isProduction = getIntent().getBooleanExtra("isprod", false);
            isAllowLogin = getIntent().getBooleanExtra("isallowlogin", true);
            themes = (BeanThemes) getIntent().getSerializableExtra("themes");
            Log.e(getClass().getSimpleName(), "APP ID : " + appId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The splash runs when the launch is new or no app settings have been saved yet; its
        // parameter tells it whether the launch came from a push. Otherwise home opens at once.
        if (isNew || Helper.isEmpty(Preference.getInstance(this).getString(Preference.APPS_SETTING))) {
            setFragment(new FragmentSplash2().param(getIntent().getBundleExtra(PUSH_NOTIF) != null));
        } else {

            changeActivity();
        }
        Log.d("TBS", Helper.getHashKey(this));
    }
     /**
      * Forwards the launch setup to ActivityHome2. The version goes out under "currentappversion",
      * while onCreate reads it from "currentversion".
      */
     public void changeActivity() {
        Intent i = new Intent(ActivityLogin.this, ActivityHome2.class);
        i.putExtra("appid", appId());
        i.putExtra("isnew", isNew());
        i.putExtra("isprod", isProduction());
        i.putExtra("currentappversion", currentVersion());
        i.putExtra("isallowlogin", isAllowLogin());

        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (!isNew) {
            // setFlags replaces every flag added so far, so in this case the intent carries only
            // NEW_TASK and CLEAR_TASK, and overridePendingTransition below is what keeps the
            // switch unanimated.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        //push id content
        if (!Helper.isEmpty(openContentId)) {
            i.putExtra("a_id", openContentId);
        }
        if (themes != null)
            i.putExtra("themes", themes);
        startActivity(i);

        // A zero pair turns off the transition, and finish removes this screen, so back from home
        // does not return here.
        overridePendingTransition(0, 0);
        finish();
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Appends appId() as the id query parameter, so appId "25" gives id=25.
     */
    public String url() {
        return "http://mapp-content.example/appapi/app_draft?id=" + appId();
    }


    public String appId() {
        return appId;
    }

    public int currentVersion() {
        return currentVersion;
    }

    public boolean isAllowLogin(){
        return isAllowLogin;
    }

    public boolean isProduction(){
        return isProduction;
    }

    /**
     * Created in registerGcm. onResume and onPause register and unregister it for the
     * "registrationComplete" local broadcast.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;


    /**
     * Last known location from the fused location API.
     */
    public Location mLastLocation;

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    public void registerGcm() {
        // The receiver only logs the outcome: true when the registration service has set
        // "sentTokenToServer" in the default shared preferences.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                boolean sentToken = sharedPreferences
                        .getBoolean("sentTokenToServer", false);
                if (sentToken) {
                    Log.d("GCM Token : ", "Sent");

                } else {
                    Log.d("GCM Token : ", "Error");
                }
            }
        };


        // The registration service starts only when Play services report success.
        if (checkPlayServices()) {

            Intent intent = new Intent(this, GcmRegistration.class);
            startService(intent);

        }
    }

    /**
     * Request code handed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Returns true only for SUCCESS. A user-recoverable error shows the resolution dialog, and any
     * other error finishes this activity; both return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.d("Google play service", "this device is not supported");
                finish();
            }
            return false;
        }
        return true;
    }

    private void getToken() {
        // getToken blocks on the network, so it runs in doInBackground, while onPostExecute runs
        // back on the main thread.
        AsyncTask at = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {


                String token = null;
                try {
                    InstanceID instanceID = InstanceID.getInstance(ActivityLogin.this);
                    // The sender id comes from the gcm_defaultSenderId string resource, with the
                    // "GCM" scope.
                    token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                            "GCM", null);
                    // The token is saved before it is returned. On IOException the token stays
                    // null and nothing is saved.
                    Preference.getInstance(ActivityLogin.this).setString(Preference.DEVICE_TOKEN, token);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return token;
            }


            @Override
            protected void onPostExecute(Object o) {
                // Only a non-empty String result leads to server registration.
                if (o instanceof String && !Helper.isEmpty((String) o)) {
                    Log.d("Token : ", (String) o);
                    register((String) o);
                } else {
                    Log.d("Token : ", "fail");
                }
            }
        };
        at.execute();
    }


    /**
     * Sends two POSTs to Api.PUSH_NOTIF with type "android", the device token and the app id. The
     * second also adds coordinates when a location is known. Both only log the JSON response.
     */
    private void register(String token) {


            new HTTPImb(this,false) {
            @Override
            public void onSuccess(JSONObject obj) {
                Log.d("Register", obj.toString());
            }

            @Override
            public String url() {
                return Api.PUSH_NOTIF;
            }
        }.setPostParams("type", "android").setPostParams("device_id", token)
                .setPostParams("app_id", appId()).execute();

        HTTPImb http = new HTTPImb(this,false) {


            @Override
            public void onSuccess(JSONObject obj) {
                Log.d("Register", obj.toString());
            }

            @Override
            public String url() {
                return Api.PUSH_NOTIF;
            }
        };

        http.setPostParams("type", "android").setPostParams("device_id", token)
                .setPostParams("app_id", appId());

        // mLastLocation is set only in onConnected with a location permission, so it is null
        // before connection, without permission or when there is no fix.
        if (mLastLocation != null)
            http.setPostParams("lat", mLastLocation.getLatitude())
                    .setPostParams("lng", mLastLocation.getLongitude());

        http.execute();
    }


    /**
     * Client for the fused location provider.
     */

    GoogleApiClient mGoogleApiClient;

    /**
     * Called from onCreate and connects at once; onDestroy disconnects. Results arrive through this
     * activity's connection callbacks.
     */
    protected synchronized void buildGoogleApiClient() {

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(ActivityLogin.this)
                .addOnConnectionFailedListener(ActivityLogin.this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {

        // Either fine or coarse permission is enough; without both, no location is read.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // getLastLocation can return null when the provider has no recent fix.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        }
    }

    /**
     * Suspension and failure change nothing, so mLastLocation keeps whatever value it had,
     * possibly null.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

}

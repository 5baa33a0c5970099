/*
 * Hosts the app's screens as fragments and builds its content, settings, carousel and theme from
 * JSON strings cached in Preference, then refreshes those caches from the server in the
 * background. onCreate reads the launch extras, fills the static alHome list that ActivityDrawer
 * also reads, and then shows either the login fragment or the home fragment. Menu taps open
 * ActivityDrawer through a wave transition; the index it returns arrives in onActivityResult and
 * clickMenu maps it to a fragment. In production mode the activity also obtains a push token and
 * posts it to the server.
 */
package com.renvino.appear.demo.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.iid.InstanceID;
import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.HTTPImb;
import com.renvino.appear.R;
import com.renvino.appear.demo.TestParallax.FragmentHome2;
import com.renvino.appear.demo.fragments.FragmentA;
import com.renvino.appear.demo.fragments.FragmentHome;
import com.renvino.appear.demo.fragments.FragmentLogin;
import com.renvino.appear.demo.fragments.FragmentProfile;
import com.renvino.appear.demo.gcm.GcmRegistration;
import com.renvino.appear.demo.helpers.Api;
import com.renvino.appear.demo.helpers.BaseActivityTbs;
import com.renvino.appear.demo.helpers.Converter;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.helpers.Preference;
import com.renvino.appear.demo.helpers.UIHelper;
import com.renvino.appear.demo.objects.BeanHome;
import com.renvino.appear.demo.objects.BeanSearchList;
import com.wangjie.wavecompat.WaveCompat;
import com.wangjie.wavecompat.WaveDrawable;
import com.wangjie.wavecompat.WaveTouchHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.math.RandomUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanA;
import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.Bean.BeanGroupUser;
import dradatec.imb.com.bridgelibs.Bean.BeanThemes;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityHome2 extends BaseActivityTbs implements WaveTouchHelper.OnWaveTouchHelperListener {
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * The most recently shown fragment; each new fragment is linked to it as its parent.
     */
    public GenericFragment activeFragment;
    private int currentAppVersion;
    /**
     * True between onStart and onStop, so other code can tell whether this screen is visible.
     */
    public static boolean isActive = false;
    public static String[] arrColor = {"#FFFFFF"};
    private int curIndex = 0;
    private boolean isDrawerOpen = false;
    private View btnCloseDrawer;
    private String appId;
    private boolean isNew, isProduction;
    private ArrayList<BeanSearchList> alSearchList = new ArrayList<>();
    private BeanApps apps = new BeanApps();
    /**
     * Static so that ActivityDrawer can build its menu from the same list; it is cleared and
     * refilled on each onCreate.
     */
    static   ArrayList<BeanHome> alHome = new ArrayList<>();
    private ArrayList<BeanA> alCarousel = new ArrayList<>();
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private BeanThemes themes;
    private String openContentId;
    /**
     * Comes from the launch extras; when it is false, the login screen is skipped even if the app
     * settings enable login.
     */
    private boolean isAllowLogin = true;

    public BeanApps getApps() {
        return apps;
    }

    public String getAppId(){
        return appId;
    }

    public BeanThemes getThemes() {
        return themes;
    }

    public ArrayList<BeanHome> getHomeList() {
        return alHome;
    }

    public ArrayList<BeanA> getCarousel() {
        return alCarousel;
    }

    public String getAppName(){
        return apps.getAppName();
    }

    public ArrayList<BeanSearchList> getAlSearchList() {
        return alSearchList;
    }

    public ActivityHome2 setAlSearchList(ArrayList<BeanSearchList> alSearchList) {
        this.alSearchList = alSearchList;
        return this;
    }

    private BeanGroupUser user;

    public ActivityHome2 setUser(BeanGroupUser user) {
        this.user = user;
        return this;
    }

    public boolean isProduction(){
        return isProduction;
    }

    /**
     * Does nothing for null; otherwise records the fragment as active, chains it to the previous
     * one and closes the drawer if it is open. The argument must be a GenericFragment or the cast
     * fails.
     */
    @Override
    public void setFragment(Fragment frag) {
        if(frag != null){
            GenericFragment frag2 = (GenericFragment)frag;
            if(activeFragment != null){
                frag2.parent(activeFragment);
            }

            activeFragment = frag2;

            super.setFragment(frag2);
            if(isDrawerOpen && btnCloseDrawer != null)
                btnCloseDrawer.performClick();
        }
    }

    /**
     * Same chaining and drawer handling as setFragment, but delegates to the base addFragment.
     */
    @Override
    public void addFragment(Fragment frag) {
        if(frag != null){
            GenericFragment frag2 = (GenericFragment)frag;
            if(activeFragment != null){
                frag2.parent(activeFragment);
            }

            activeFragment = frag2;

            super.addFragment(frag);
            if(isDrawerOpen && btnCloseDrawer != null)
                btnCloseDrawer.performClick();
        }
    }

    public boolean isNew(){
        return isNew;
    }

    public BeanGroupUser getGroupUser(){
        return user;
    }

    private int bgRes;
    public int getBgRes(){
        return bgRes;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override protected void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A default that the intent's "appid" extra overwrites in the try block below.
        appId = "25";
        // The Calligraphy default font must be configured before setContentView inflates views, so
        // that the wrapped context from attachBaseContext applies it.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // CUSTOM FONT
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("Myriad Pro Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_home_2);

        try{
            currentAppVersion = getIntent().getIntExtra("currentappversion", 0);
            appId = getIntent().getStringExtra("appid");
            isNew = getIntent().getBooleanExtra("isnew", false);
            isProduction = getIntent().getBooleanExtra("isprod", false);
            openContentId = getIntent().getStringExtra("a_id");
            themes = (BeanThemes) getIntent().getSerializableExtra("themes");
            isAllowLogin = getIntent().getBooleanExtra("isallowlogin", true);
            Log.e(getClass().getSimpleName(), "APP ID : " + appId);
        }
        catch(Exception e){}

        try {
            // Cleared first so that a recreated activity does not append to the static list a
            // second time.
            alHome.clear();
            alHome.addAll(Converter.toHome(new JSONArray(Preference.getInstance(this).getString(Preference.APPS_CONTENT))));
            apps = Converter.toApps(new JSONObject(Preference.getInstance(this).getString(Preference.APPS_SETTING)), isProduction);

            // Preview launches (isNew) never prompt for an update; otherwise the store version is
            // compared as an integer with the version passed at launch.
            if(!isNew && Integer.parseInt(apps.getAppGoogleVersion()) > currentAppVersion)
                update();

            if(!Helper.isEmpty(Preference.getInstance(this).getString(Preference.APPS_CAROUSEL))){
                alCarousel = new ArrayList<>();
                alCarousel.addAll(Converter.toCarousel(new JSONArray(Preference.getInstance(this).getString(Preference.APPS_CAROUSEL))));
            }

            // A theme passed in the launch intent takes priority over the cached theme.
            if(themes == null && !Helper.isEmpty(Preference.getInstance(this).getString(Preference.APPS_THEMES)))
                themes = Converter.toThemes(new JSONObject(Preference.getInstance(this).getString(Preference.APPS_THEMES)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("TEST", " HELLO");


        setContainerId(R.id.flFragment);

        // Login is shown only when it is allowed by the launch, enabled in the settings, the
        // launch is not a preview, and no user is cached; in every other case the cached user is
        // parsed and home is shown.
        if(isAllowLogin && apps.isEnableLogin() && !isNew && Helper.isEmpty(Preference.getInstance(this).getString(Preference.APPS_USER))){
            setFragment(new FragmentLogin().param(apps));
        } else {
            try {
                user = Converter.toGroupUser(new JSONObject(Preference.getInstance(this).getString(Preference.APPS_USER)));
            } catch (JSONException e) {
            }
            setFragment(new FragmentHome2());

            // A content id passed at launch opens that item on top of home.
            if(!Helper.isEmpty(openContentId))
                addFragment(new FragmentA().setaId(openContentId));
        }

        if(isNew){
            findViewById(R.id.tvPreview).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tvPreview).setVisibility(View.GONE);
        }


        // nextInt(3) yields 0, 1 or 2, so each launch picks one of the three backgrounds at
        // random.
        switch (RandomUtils.nextInt(3)){
            case 0: bgRes = R.drawable.bg1; break;
            case 1: bgRes = R.drawable.bg2; break;
            case 2: bgRes = R.drawable.bg3; break;
        }

        // Background re-login and data refresh are skipped for preview launches; the refreshed
        // data is only written to Preference and is read on the next onCreate.
        if(!isNew && apps.isEnableLogin()) login();
        if(!isNew) reloadData();

        if(themes != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            String colorString = themes.getHeader().toUpperCase();
            // On a light header colour, the theme's text colour is used for the status bar so that
            // the status bar icons stay readable.
            if(UIHelper.isColorLight(Color.parseColor(colorString))){
                window.setStatusBarColor(Color.parseColor(themes.getWarnaText()));
            } else {
                window.setStatusBarColor(Color.parseColor(themes.getHeader()));
            }
        }

        if(isProduction){
            Log.d("REGDEV", "REGISTERING");
            registerNotification();
        } else {
            Log.d("REGDEV", "NOT REGISTERING");
        }
    }

    public void setupDrawer(View v){
        WaveTouchHelper.bindWaveTouchHelper(v, this);
    }

    /**
     * The no button closes the activity only when the settings force an update.
     */
    private void update(){
        Helper.confirm(this, getString(R.string.update_title), getString(R.string.update_content), new BaseHelper.ConfirmListener() {
            @Override
            public void onYes() {
                Helper.intentPlaystore(ActivityHome2.this, getPackageName());
            }
        }, new BaseHelper.CancelListener() {
            @Override
            public void onNo() {
                if(apps.isForceUpdate())
                    finish();
            }
        });
    }

    /**
     * Pops one entry fewer than the back stack holds, keeping the bottom fragment as the base.
     */
    @Override
    public void clearFragment(){
        for(int i = 1; i < getSupportFragmentManager().getBackStackEntryCount(); i++){
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Pops as many times as the back stack has entries, which clears it completely.
     */
    public void totalClearFragment(){
        for(int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++){
            getSupportFragmentManager().popBackStack();
        }
    }

    public void resetIndex(){
        curIndex = 0;
    }

    /**
     * doSet is true when position comes from ActivityDrawer, where a logged-in user adds a header
     * row. Example with 3 menu items: position 0 opens the profile, 4 (3 + 1) logs out, and 1 to 3
     * map to alHome items 0 to 2. Without a user, or when doSet is false, position is used
     * directly as the alHome index.
     */
    public void clickMenu(final int position, boolean doSet){
        if(btnCloseDrawer != null) btnCloseDrawer.performClick();
        else {
            // with a logged-in user the drawer has a profile header at 0 and a logout footer at the end
            if(user != null && position == 0 && doSet){
                addFragment(new FragmentProfile().param(apps));
            } else if(user != null && position == alHome.size() + 1 && doSet){
                // Logging out clears the cached user and password, drops the whole back stack and
                // shows login.
                Preference.getInstance(this).setString(Preference.APPS_USER, "");
                Preference.getInstance(this).setString(Preference.USER_PASS, "");
                setUser(null);
                totalClearFragment();
                addFragment(new FragmentLogin().param(apps));
            } else {
                if(user != null && doSet) {
                    clearFragment();
                    addFragment(alHome.get(position - 1).getFragment());
                } else {
                    if(user != null) {
                        addFragment(alHome.get(position).getFragment());
                    } else {
                        clearFragment();
                        addFragment(alHome.get(position).getFragment());
                    }
                }
            }

            // Stored only when the menu was handled here, not when the drawer was closed instead.
            curIndex = position;
        }
    }

    public void clickMenu(final int position){
        clickMenu(position, false);
    }

    @Override
    public void onBackPressed() {
        if(isDrawerOpen && btnCloseDrawer != null){
            btnCloseDrawer.performClick();
        }
        else {
            List<Fragment> list = getSupportFragmentManager().getFragments();
            Fragment frag = list.get(list.size() - 1);
            // Ordinary back navigation applies only when more than one entry is stacked and the
            // last fragment in the manager's list is not FragmentHome; otherwise the app is about
            // to close.
            if(getSupportFragmentManager().getBackStackEntryCount() > 1 && !(frag instanceof FragmentHome)){
                super.onBackPressed();
            } else if(!isNew){
                Helper.confirm(this, R.string.exit_message, new BaseHelper.ConfirmListener() {
                    @Override
                    public void onYes() {
                        finish();
                    }
                });
            } else {
                finish();
            };
        }
    }

    @Override
    public void onWaveTouchUp(View view, Point locationInView, Point locationInScreen) {
        // Starts ActivityDrawer behind a black wave that spreads from the touch point on the
        // screen.
        WaveCompat.startWaveFilter(this, new WaveDrawable().setColor(Color.BLACK).setTouchPoint(locationInScreen), generateIntent(Color.BLACK));
    }

    private Intent generateIntent(int color) {
        Intent intent = new Intent(this, ActivityDrawer.class);
        intent.putExtra("WAVE_COMPAT_INTENT_KEY_BACKGROUND_COLOR", color);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(data != null){
            // ActivityDrawer returns -1 for close or back, which is ignored; any other index is
            // handled as a drawer tap.
            int index = data.getIntExtra("index", -1);
            if(index >= 0)
                clickMenu(index, true);
        }
    }

    // region RELOAD DATA
    private void reloadData(){
        Log.d("Home", "Reloading data");
        // Each of the four response fields replaces its cached JSON string. A missing field throws
        // JSONException, and the fields after it are not stored.
        if(!Helper.isEmpty(appId)){
            new HTTPImb(this, false) {
                @Override
                public void onSuccess(JSONObject j) {
                    try {
                        Preference.getInstance(ActivityHome2.this).setString(Preference.APPS_CONTENT, j.getString("content"));
                        Preference.getInstance(ActivityHome2.this).setString(Preference.APPS_SETTING, j.getString("app"));
                        Preference.getInstance(ActivityHome2.this).setString(Preference.APPS_CAROUSEL, j.getString("carousel_update"));
                        Preference.getInstance(ActivityHome2.this).setString(Preference.APPS_THEMES, j.getString("theme"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public String url() {
                    return "http://api.example/appapi/app_draft?id=" + appId;
                }
            }.execute();
        }
    }

    /**
     * Runs only when both an email and a password are cached. Success stores the returned account
     * JSON and sets it as the user. Failure clears the cached user and sends the screen back to
     * login.
     */
    private void login(){
        if(!Helper.isEmpty(Preference.getInstance(this).getString(Preference.USER_EMAIL)) && !Helper.isEmpty(Preference.getInstance(this).getString(Preference.USER_PASS))){
            new HTTPImb(this, false) {
                @Override
                public void onSuccess(JSONObject j) {
                    try {
                        JSONObject jObj = j.getJSONObject("acc");
                        Preference.getInstance(ActivityHome2.this).setString(Preference.APPS_USER, jObj.toString());

                        setUser(Converter.toGroupUser(jObj));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int code, JSONObject j) {
                    super.onFail(code, j);

                    Preference.getInstance(ActivityHome2.this).setString(Preference.APPS_USER, "");
                    setUser(null);
                    totalClearFragment();
                    addFragment(new FragmentLogin().param(apps));
                }

                @Override
                public String url() {
                    return "https://api.example/appapi/closed_login";
                }
            }.setPostParams("app_id", apps.getAppId())
                    .setPostParams("macc_email", Preference.getInstance(this).getString(Preference.USER_EMAIL))
                    .setPostParams("macc_pswd", Preference.getInstance(this).getString(Preference.USER_PASS))
            .execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    // endregion

    // region GCM
    public void registerNotification(){
        registerGcm();
        getToken();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The receiver listens only while the activity is resumed, for the "registrationComplete"
        // local broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    public void registerGcm(){
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // Only logs whether the stored flag says the token reached the server.
                boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
                if(sentToken) {
                    Log.d("GCM Token : ","Sent");
                } else {
                    Log.d("GCM Token : ", "Error");
                }
            }
        };

        if (checkPlayServices()) {
            Intent intent = new Intent(this, GcmRegistration.class);
            startService(intent);
        }
    }

    /**
     * A recoverable problem shows the Play Services dialog; an unsupported device closes the
     * activity. In both cases it returns false, and the registration service is not started.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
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

    /**
     * The token is fetched off the main thread and cached in Preference. onPostExecute then posts
     * a non-empty token to the server through register.
     */
    private void getToken(){
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                String token = null;
                try {
                    InstanceID instanceID = InstanceID.getInstance(ActivityHome2.this);
                    token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                            "GCM", null);

                    Preference.getInstance(ActivityHome2.this).setString(Preference.DEVICE_TOKEN, token);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return token;
            }

            @Override
            protected void onPostExecute(Object o) {
                if (o instanceof String) {
                    if(!Helper.isEmpty((String)o)){
                        Log.d("Token : ",(String)o);
                        register((String) o);
                    }
                }
                Log.d("Token : ","fail");
            }
        };
        task.execute();
    }

    /**
     * Posts the device token with the app id. The account id is added when a user is set, and
     * latitude and longitude when the base class has a last known location.
     */
    private void register(String token){
        HTTPImb post = new HTTPImb(this, false) {
            @Override
            public void onSuccess(JSONObject j) {
                Log.d("Register", j.toString());
            }

            @Override
            public String url() {
                return Api.PUSH_NOTIF;
            }
        };

        post.setPostParams("type", "android").setPostParams("device_id", token)
                .setPostParams("app_id", apps.getAppId());

        if(user != null){
            post.setPostParams("acc_id", user.getId());
        }

        if(mLastLocation != null)
            post.setPostParams("lat", mLastLocation.getLatitude()).setPostParams("lng", mLastLocation.getLongitude());

        post.execute();
    }
    //endregion
}

/*
 * A single shared preference store built on BasePreference. The base class gets the store name
 * from setPrefName, and the constants below are the keys used with it.
 */
package com.renvino.appear.demo.helpers;

import android.content.Context;

import com.iapps.libs.helpers.BasePreference;

public class Preference extends BasePreference {
    /**
     * The store name is handed to the base class through setPrefName.
     */
    private final String PREF_NAME = "tbsindonesia";
    @Override
    public String setPrefName() {
        return PREF_NAME;
    }

    private static Preference pref;
    private Preference(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept; contexts from later calls are ignored. Creation is not
     * synchronized.
     */
    public static Preference getInstance(Context context){
        if(pref==null)
            pref = new Preference(context);
        return pref;
    }

    public static final String USER_EMAIL = "useremail";
    public static final String USER_PASS = "userpass";
    public static final String APPS_INFO = "appsinfo";
    public static final String APPS_CONTENT = "appsdata";
    public static final String APPS_THEMES = "themes";
    public static final String APPS_CAROUSEL = "carousel";
    public static final String APPS_USER = "appsuser";
    public static final String APPS_SETTING = "appsetting";
    public static final String YOUTUBE_PLAYLIST_ID = "youtubeplaylistid";
    public static final String PUSH_NOTIF = "pushnotif";
    public static final String DEVICE_TOKEN = "devicetoken";
}

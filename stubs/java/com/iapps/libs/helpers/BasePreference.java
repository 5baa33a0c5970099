// Stand-in for the iApps library's BasePreference (not served by any registry).
package com.iapps.libs.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/** String values kept in the SharedPreferences named by setPrefName(). */
public abstract class BasePreference {
    protected Context context;

    public abstract String setPrefName();

    private SharedPreferences prefs() {
        return context.getSharedPreferences(setPrefName(), Context.MODE_PRIVATE);
    }

    /** The stored value, "" when none. */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}

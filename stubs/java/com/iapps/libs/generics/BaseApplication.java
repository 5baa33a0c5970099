// Stand-in for the iApps library's BaseApplication (not served by any registry).
package com.iapps.libs.generics;

import android.app.Application;

/** Application base class; the app's own Application extends it. */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}

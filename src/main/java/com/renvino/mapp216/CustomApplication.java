/*
 * Adds no startup work; onCreate only runs BaseApplication's own initialization.
 */
package com.renvino.mapp216;

import com.iapps.libs.generics.BaseApplication;

public class CustomApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}

/*
 * Supplies fixed values to the ActivityLogin hooks: app id "216", production mode on, version 1
 * and isNew false.
 */
package com.renvino.mapp216;

import com.renvino.appear.demo.activities.ActivityLogin;

public class ActivityMain extends ActivityLogin {
    @Override
    public String appId() {
        return"216";
    }

    @Override
    public boolean isProduction() {
        return true;
    }

    @Override
    public int currentVersion() {
        return 1;
    }

    @Override
    public boolean isNew() {
        return false;
    }
}

package com.renvino.mapp216.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ApkInstalledReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // For a package: data URI, the scheme-specific part is the bare package name.
        String packageName = intent.getData().getEncodedSchemeSpecificPart();
    }

}

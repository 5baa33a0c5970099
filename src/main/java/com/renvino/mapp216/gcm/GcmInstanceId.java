package com.renvino.mapp216.gcm;

import android.app.Service;
import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.renvino.appear.demo.gcm.GcmRegistration;

public class GcmInstanceId extends InstanceIDListenerService {


    private static final String TAG = "MyInstanceIDLS";

    @Override
    public void onTokenRefresh() {
        // A refreshed instance ID token invalidates the old one, so registration is run again
        // through GcmRegistration.
        Intent intent = new Intent(this, GcmRegistration.class);
        startService(intent);
    }


    @Override
    public int onStartCommand (Intent intent, int flags, int startId){
        // The parent hands the intent on to onTokenRefresh. START_STICKY asks the system to
        // recreate this service if its process is killed.
        super.onStartCommand(intent, flags, startId);
        return Service.START_STICKY;
    }

}

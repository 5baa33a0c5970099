package com.renvino.mapp216.gcm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.iapps.libs.helpers.NotificationGenerator;
import com.renvino.appear.demo.activities.ActivityLogin;
import com.renvino.mapp216.ActivityMain;
import com.renvino.mapp216.R;

/**
 * Service used to receive GCM messages.
 * When a message is received it uses NotificationGenerator to notify the user.
 */
public class GcmListener extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, final Bundle message) {
        Log.d("PUSH", from);
        Log.d("DATA", message.toString()+"");

        sendNotification(message);
    }
    private void sendNotification(final Bundle message) {
        // The tap reopens the launcher ActivityMain and hands it the whole push bundle under
        // PUSH_NOTIF.
        Intent intent = new Intent(this, ActivityMain.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra(ActivityLogin.PUSH_NOTIF, message);
        // Appending "" turns an absent "message" key into the text "null" before logging.
        Log.d("MESSAGE", message.getString("message")+"");
        NotificationGenerator gen = new NotificationGenerator(this, intent) {
            @Override
            public String content() {
                // This returns null when the push has no "message" key.
                return message.getString("message");
            }

            @Override
            public int color() {
                // This is a color resource ID, not a resolved color value.
                return R.color.colorPrimary;
            }

            @Override
            public int iconLollipop() {
                return R.mipmap.ic_launcher;
            }
        };
        gen.build();
    }
}

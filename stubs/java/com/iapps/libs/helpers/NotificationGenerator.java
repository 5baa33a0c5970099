// Stand-in for the iApps library's NotificationGenerator (not served by any registry).
package com.iapps.libs.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

/** Posts a notification with content(), tinted by color(), that opens the given Intent when tapped. */
public abstract class NotificationGenerator {
    private static final String CHANNEL = "iapps_default";
    private final Context context;
    private final Intent intent;

    public NotificationGenerator(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public abstract String content();

    /** Colour resource id of the accent. */
    public abstract int color();

    /** Small icon resource id. */
    public abstract int iconLollipop();

    public void build() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pi = PendingIntent.getActivity(context, id, intent, flags);
        String text = content();
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(iconLollipop())
                .setColor(ContextCompat.getColor(context, color()))
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pi);
        nm.notify(id, b.build());
    }
}

/*
 * Checks the push side of the app: registering the device token on the server, registering again
 * with a location after a token refresh, and what a delivered push message posts and opens. The
 * GCM services are built with Robolectric and started by hand from the intents the app records.
 * device() reads the server's device list over HTTP to see what was registered. tap() turns a
 * posted notification's content intent back into an ActivityMain launch and lets the splash pass.
 */
package com.renvino.mapp216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.renvino.appear.R;
import com.renvino.appear.demo.activities.ActivityHome2;
import com.renvino.appear.demo.activities.ActivityPush;
import com.renvino.appear.demo.fragments.FragmentA;
import com.renvino.appear.demo.fragments.FragmentDetailsWrapImg;
import com.renvino.appear.demo.fragments.FragmentWebview;
import com.renvino.appear.demo.gcm.GcmRegistration;
import com.renvino.mapp216.gcm.GcmInstanceId;
import com.renvino.mapp216.gcm.GcmListener;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PushTest extends AppTest {
    /**
     * The server's device record is expected to carry this macc_id of "1" as acc_id.
     */
    static final String USER = "{\"macc_id\":\"1\",\"macc_full_name\":\"Demo User\",\"macc_email\":\"demo@example.com\"}";

    @Test
    public void startRegistersTheInstanceIdToken() throws Exception {
        pref().setString("appsuser", USER);
        home();
        // The token the app stored under "devicetoken" is looked up on the server until it
        // appears.
        waitFor(() -> device(pref().getString("devicetoken")) != null);
        JSONObject d = device(pref().getString("devicetoken"));
        assertEquals("android", d.getString("type"));
        assertEquals("216", d.getString("app_id"));
        assertEquals("1", d.getString("acc_id"));
    }

    @Test
    public void tokenRefreshRegistersAgainWithTheLocation() throws Exception {
        // first run, the finished splash activity taken down as the system does
        ActivityController<ActivityMain> c = Robolectric.buildActivity(ActivityMain.class).setup();
        waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        follow(c.get(), ActivityHome2.class);
        // The finished splash is taken down before the services run, as the system would.
        c.pause().stop().destroy();
        Context app = RuntimeEnvironment.getApplication();
        // Fine location permission and a simulated GPS fix let the next registration attach
        // latitude and longitude.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2);
        here.setLongitude(106.8);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        Robolectric.buildService(GcmInstanceId.class).create().startCommand(0, 1);
        // A token refresh must start GcmRegistration. Robolectric only records that start, so the
        // service is built from the recorded intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmRegistration.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GcmRegistration.class, started).create().startCommand(0, 1);

        // The record may first appear without a location, so the wait continues until it has
        // "lat".
        waitFor(() -> device(pref().getString("devicetoken")) != null
                && device(pref().getString("devicetoken")).has("lat"));
        JSONObject d = device(pref().getString("devicetoken"));
        assertEquals(-6.2, d.getDouble("lat"), 1e-6);
        assertEquals(106.8, d.getDouble("lng"), 1e-6);
        assertEquals("216", d.getString("app_id"));
        // After a successful send, the default preferences hold sentTokenToServer as true.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));
    }

    @Test
    public void pushedCampaignShowsAsNotificationThenInActivityPush() {
        home();
        // A camp_id push carries a campaign, and its message becomes the notification text.
        Notification n = deliver("message", "Weekend sale is on", "camp_id", "1");
        assertEquals("Weekend sale is on", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        ActivityMain main = tap(n);
        ActivityPush push = follow(main, ActivityPush.class);
        follow(main, ActivityHome2.class);
        // The campaign opens in ActivityPush as image details, titled with the campaign name.
        waitFor(() -> top(push) instanceof FragmentDetailsWrapImg
                && "Weekend sale".equals(((TextView) push.findViewById(R.id.tvTitle)).getText().toString()));
        // its link opens in the web view, under a toolbar titled with the campaign
        push.findViewById(R.id.btnUrl).performClick();
        waitFor(() -> top(push) instanceof FragmentWebview && top(push).getView() != null);
        assertEquals("Weekend sale", ((TextView) top(push).getView().findViewById(R.id.actionbarTitle)).getText().toString());
    }

    @Test
    public void pushedContentOpensInHome() {
        pref().setString("appsuser", USER);
        home();
        // An a_id push is content: ActivityPush finishes and home shows it in FragmentA.
        ActivityMain main = tap(deliver("message", "New shirt", "a_id", "301"));
        assertTrue(follow(main, ActivityPush.class).isFinishing());
        ActivityHome2 home = follow(main, ActivityHome2.class);
        waitFor(() -> top(home) instanceof FragmentA && shows(top(home).getView(), "Nectar shirt"));
    }

    /** Hands a push message to GcmListener as the push host does and returns the notification it posted. */
    private static Notification deliver(String... extras) {
        // Extras come in key, value pairs, so an odd count would fail on extras[i + 1].
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1234");
        for (int i = 0; i < extras.length; i += 2) message.putExtra(extras[i], extras[i + 1]);
        Robolectric.buildService(GcmListener.class, message).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Exactly one notification must be posted, so each test delivers a single message.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** Taps the notification: starts what its content intent holds, then lets the splash's 3 s pass. */
    private static ActivityMain tap(Notification n) {
        // The shadow returns the intent saved in the PendingIntent, which must start ActivityMain.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ActivityMain.class.getName(), open.getComponent().getClassName());
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, open).setup().get();
        // Four seconds of looper time covers the splash's 3 s delay, so its next activities have
        // been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return main;
    }

    /** The server's record of the device with this token (GET appapi/devices), or null. */
    private static JSONObject device(String token) {
        try (InputStream in = new URL(System.getProperty("app.server") + "/appapi/devices").openStream()) {
            // Every record in "results" is scanned for a matching device_id. A null token matches
            // nothing, so the method returns null and waitFor keeps polling.
            JSONArray all = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("results");
            for (int i = 0; i < all.length(); i++)
                if (all.getJSONObject(i).getString("device_id").equals(token)) return all.getJSONObject(i);
            return null;
        } catch (Exception e) {
            // Network and JSON errors are rethrown as AssertionError, so callers and waitFor
            // lambdas need no checked-exception handling.
            throw new AssertionError(e);
        }
    }
}

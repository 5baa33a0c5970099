/*
 * Tests the content screens that the home menu opens by entry name: open finds the entry's index
 * in getHomeList, scrolls the home list to its row, clicks it and waits for the new fragment's
 * view. started takes the next intent the activity started, entry lets a test edit a home entry's
 * bean before opening it so the screen is built from that data, error finds the message a loading
 * view shows, and card finds a store card fragment by the pager's tag. Robolectric shadows provide
 * the location manager, permissions, the contacts provider, the clipboard and toasts.
 */
package com.renvino.mapp216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvino.appear.R;
import com.renvino.appear.demo.activities.ActivityHome2;
import com.renvino.appear.demo.activities.ActivityYoutube;
import com.renvino.appear.demo.fragments.FragmentConnect;
import com.renvino.appear.demo.fragments.FragmentDetailsWrapImg;
import com.renvino.appear.demo.fragments.FragmentFb;
import com.renvino.appear.demo.fragments.FragmentStore2;
import com.renvino.appear.demo.fragments.FragmentStoreDetails;
import com.renvino.appear.demo.fragments.FragmentStoreItem;
import com.renvino.appear.demo.fragments.FragmentTwitter;
import com.renvino.appear.demo.fragments.FragmentWebview;
import com.renvino.appear.demo.fragments.FragmentYoutube;
import com.renvino.appear.demo.objects.BeanHome;

import java.util.Arrays;

import dradatec.imb.com.bridgelibs.Converter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ContentScreensTest extends AppTest {

    /** Clicks the home menu row of the entry with this name, as the user does. */
    private static void open(ActivityHome2 home, String name) {
        // Walks getHomeList until a name matches; an absent name ends in IndexOutOfBoundsException
        // rather than a clear failure.
        int index = 0;
        while (!home.getHomeList().get(index).getName().equals(name)) index++;
        RecyclerView list = home.findViewById(R.id.scroll);
        int position = index + 1; // the carousel header is row 0
        // The row must be scrolled into view and bound before its view holder exists, hence the
        // scroll and the wait that follows.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        // The click goes to the rl view inside the row, which is the part that opens the entry.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl).performClick();
        waitFor(() -> top(home).getView() != null);
    }

    private static Intent started(ActivityHome2 home) {
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // one; a null here fails the test with a message.
        Intent i = shadowOf(home).getNextStartedActivity();
        if (i == null) throw new AssertionError("nothing started");
        return i;
    }

    @Test
    public void connectOpensFacebookTwitterInstagramAndYoutube() {
        ActivityHome2 home = home();
        open(home, "Connect");
        FragmentConnect connect = (FragmentConnect) top(home);

        // ll1 opens the Facebook feed; the wait then ends once both served posts are in the
        // adapter.
        connect.getView().findViewById(R.id.ll1).performClick();
        ListView fb = top(home).getView().findViewById(R.id.lv);
        assertTrue(top(home) instanceof FragmentFb);
        waitFor(() -> fb.getAdapter().getCount() == 2);
        View post = fb.getAdapter().getView(0, null, fb);
        assertEquals("Half price on shirts!", ((TextView) post.findViewById(R.id.tvDesc)).getText().toString());
        // back pops to Connect, whose view is used again for the next network.
        back(home);

        connect.getView().findViewById(R.id.ll2).performClick();
        assertTrue(top(home) instanceof FragmentTwitter);
        ListView tw = top(home).getView().findViewById(R.id.lv);
        waitFor(() -> tw.getAdapter().getCount() == 3);
        back(home);

        connect.getView().findViewById(R.id.ll3).performClick();
        assertTrue(top(home) instanceof FragmentWebview);
        WebView wv = top(home).getView().findViewById(R.id.webView);
        // The Instagram row opens a WebView on the profile URL instead of a feed.
        assertEquals("http://www.instagram.com/demoshop", shadowOf(wv).getLastLoadedUrl());
        back(home);

        connect.getView().findViewById(R.id.ll4).performClick();
        assertTrue(top(home) instanceof FragmentYoutube);
        ListView yt = top(home).getView().findViewById(R.id.lv);
        waitFor(() -> yt.getCount() == 2); // the private video after them has no thumbnails
        // performItemClick at position 1 picks the second video, whose id is expected in the
        // player's "id" extra.
        yt.performItemClick(yt.getAdapter().getView(1, null, yt), 1, 1);
        Intent play = started(home);
        assertEquals(ActivityYoutube.class.getName(), play.getComponent().getClassName());
        assertEquals("M7lc1UVf-VE", play.getStringExtra("id"));
        // The player is built from the very intent that was started, and shows the video's title.
        ActivityYoutube player = Robolectric.buildActivity(ActivityYoutube.class, play).setup().get();
        assertEquals("How we make mugs", ((TextView) player.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void contactButtonsStartTheirIntents() {
        ActivityHome2 home = home();
        open(home, "Contact");
        View v = top(home).getView();
        ViewGroup calls = v.findViewById(R.id.llBtnCall);
        // Two call buttons for the two served numbers; the second one is clicked.
        assertEquals(2, calls.getChildCount());
        calls.getChildAt(1).findViewById(R.id.btn).performClick();
        Intent call = started(home);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // getSchemeSpecificPart returns the decoded part, so the plus reads as "+" here, where the
        // data string of the store test shows %2B.
        assertEquals("+62811000222", call.getData().getSchemeSpecificPart());

        ViewGroup mails = v.findViewById(R.id.llBtnEmail);
        mails.getChildAt(0).findViewById(R.id.btn).performClick();
        assertEquals("mailto:shop@example.com", started(home).getDataString());

        v.findViewById(R.id.btnTelegram).performClick();
        // The Telegram button starts an intent aimed at the Telegram app and copies the username
        // to the clipboard, which is checked next.
        assertTrue(started(home).getDataString().contains("org.telegram.messenger"));
        ClipboardManager cm = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("demoshop", cm.getPrimaryClip().getItemAt(0).getText().toString());

        v.findViewById(R.id.btnMap).performClick();
        assertTrue(started(home).getDataString().endsWith("destination=-6.225,106.8"));

        // The first click only requests WRITE_CONTACTS; no contact is written until the permission
        // result arrives.
        v.findViewById(R.id.btnAddContact).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(android.Manifest.permission.WRITE_CONTACTS));
        // The permission is granted through the shadow and the result is delivered by hand, as the
        // system would after the dialog; 0 is PackageManager.PERMISSION_GRANTED.
        shadowOf(home.getApplication()).grantPermissions(asked.requestedPermissions);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        assertEquals("Demo Shop is added to your contact", ShadowToast.getTextOfLatestToast());
        // The contacts provider's batch must hold the number in its data1 column, so the contact
        // was really written.
        assertTrue(shadowOf(home.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY)
                .toString().contains("data1=+62811000222"));

        // allowed: the button adds at once
        ShadowToast.reset();
        // With the permission now held, the same button adds the contact without asking again.
        v.findViewById(R.id.btnAddContact).performClick();
        assertEquals("Demo Shop is added to your contact", ShadowToast.getTextOfLatestToast());

        // WhatsApp opens the chat, adding the number only while no contact holds it
        ShadowToast.reset();
        // A cursor with one row answers the phone lookup for this number, so the contact already
        // exists.
        RoboCursor found = new RoboCursor();
        found.setColumnNames(Arrays.asList(ContactsContract.PhoneLookup._ID));
        found.setResults(new Object[][]{{1L}});
        shadowOf(home.getContentResolver()).setCursor(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode("+62811000111")), found);
        v.findViewById(R.id.btnWhatsapp).performClick();
        // The started intent wraps the WhatsApp intent in EXTRA_INTENT, which is unwrapped to
        // check its package and data.
        Intent wa = started(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", wa.getPackage());
        assertEquals("smsto:+62811000111", wa.getDataString());
        // No toast, because the lookup found the contact and nothing was added.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeLocatorShowsCardsAndDetails() {
        ActivityHome2 home = home();
        // only GPS on, its permission not given yet: the store locator asks for it
        LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // Only GPS is on and the location permission is not granted, so the locator has no
        // position and must ask.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open(home, "Stores");
        assertTrue(top(home) instanceof FragmentStore2);
        ViewPager pager = top(home).getView().findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        View card = card(top(home), 0);
        // Without a location the cards keep the data's order and hide the distance.
        assertEquals("Store Senayan", text(card, R.id.tvName)); // no location: the data's order
        assertEquals(View.GONE, card.findViewById(R.id.tvDistance).getVisibility());
        // the map is never ready here: swiping the cards moves no camera
        pager.setCurrentItem(1);
        assertEquals("Store Bandung", text(card(top(home), 1), R.id.tvName));
        pager.setCurrentItem(0);
        // asked through the fragment (the support library tags the request code), so the answer
        // reaches FragmentStore2
        ShadowActivity.PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
        // The support library puts the fragment's index in the upper bits of the request code: the
        // low 16 bits hold the fragment's code 1, and the whole value is above 0xffff.
        assertEquals(1, ask.requestCode & 0xffff);
        assertTrue(ask.requestCode > 0xffff);
        card.findViewById(R.id.btnDetails).performClick();
        assertTrue(top(home) instanceof FragmentStoreDetails);
        View details = top(home).getView();
        assertEquals("Store Senayan", text(details, R.id.tvName));
        assertEquals("Jl. Asia Afrika 8, Jakarta", text(details, R.id.tvAddress));
        ((ViewGroup) details.findViewById(R.id.llBtnCall)).getChildAt(0).findViewById(R.id.btn).performClick();
        // The details screen's call button opens tel: with the plus encoded as %2B.
        assertEquals("tel:%2B62811000333", started(home).getDataString());
    }

    @Test
    public void storesNearestFirstWhenTheLocationIsKnown() {
        ActivityHome2 home = home();
        // The permission is granted before opening, and the network provider reports a last known
        // position in Bandung, so distances can be computed at once.
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(-6.9147); // in Bandung, 1 km from the Bandung store
        here.setLongitude(107.6098);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        open(home, "Stores");
        View first = card(top(home), 0), second = card(top(home), 1);
        // Sorted nearest first: Bandung comes before Senayan, even though the data lists Senayan
        // first.
        assertEquals("Store Bandung", text(first, R.id.tvName));
        // Distances are shown in kilometres with one decimal.
        assertEquals("1.1 km", text(first, R.id.tvDistance));
        assertEquals("Store Senayan", text(second, R.id.tvName));
        assertEquals("117.6 km", text(second, R.id.tvDistance));
        top(home).getView().findViewById(R.id.fab).performClick(); // the map is not ready: nothing to mark
        // The fab starts location updates, so at least one listener is registered.
        assertTrue(!shadowOf(lm).getLocationUpdateListeners().isEmpty());
        back(home);
        // Going back removes every location listener, so updates stop once the screen is gone.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void inboxOpensANotificationAndItsLink() {
        ActivityHome2 home = home();
        open(home, "Inbox");
        ListView lv = top(home).getView().findViewById(R.id.lv);
        // Only two rows are shown, because the third campaign lacks an image field.
        waitFor(() -> lv.getCount() == 2); // the third campaign has no image field
        // Position 1 opens the second notification's details.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        assertTrue(top(home) instanceof FragmentDetailsWrapImg);
        View details = top(home).getView();
        assertEquals("New store", text(details, R.id.tvTitle));
        assertEquals("Our Bandung store is open.", text(details, R.id.tvDesc));
        // btnUrl opens the notification's link in a WebView on top of the details.
        details.findViewById(R.id.btnUrl).performClick();
        assertTrue(top(home) instanceof FragmentWebview);
        WebView wv = top(home).getView().findViewById(R.id.webView);
        assertEquals("http://example.com/bandung", shadowOf(wv).getLastLoadedUrl());
        back(home);
        // back returns to the details and not to the inbox list.
        assertTrue(top(home) instanceof FragmentDetailsWrapImg);
    }

    @Test
    public void connectHidesMissingNetworksAndShowsTheServersErrors() throws Exception {
        ActivityHome2 home = home();
        // Only twitter and youtube are set, so the Facebook and Instagram rows must be hidden.
        entry(home, "Connect").setSocmed(Converter.toSocmed(new JSONObject("{\"twitter\":\"nobody\",\"youtube\":\"UCnobody\"}")));
        open(home, "Connect");
        View v = top(home).getView();
        assertEquals(View.GONE, v.findViewById(R.id.ll1).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll3).getVisibility());
        v.findViewById(R.id.ll2).performClick();
        View tw = top(home).getView().findViewById(R.id.ld);
        // An unknown Twitter user ends with the server's error text in the loading view; contains
        // allows for extra words around it.
        waitFor(() -> error(tw).contains("Sorry, that page does not exist: nobody"));
        back(home);
        v.findViewById(R.id.ll4).performClick();
        View yt = top(home).getView().findViewById(R.id.ld);
        // The YouTube channel with no videos shows exactly "No video found".
        waitFor(() -> error(yt).equals("No video found"));
    }

    @Test
    public void contactRowsOfEmptyValuesAreHidden() throws Exception {
        ActivityHome2 home = home();
        // Only email and line are set, so every row that needs another value is hidden.
        entry(home, "Contact").setContact(Converter.toContact(new JSONObject("{\"email\":\"a@example.com\",\"line\":\"lineid\"}")));
        open(home, "Contact");
        View v = top(home).getView();
        for (int id : new int[]{R.id.llCall, R.id.llWhatsapp, R.id.llTelegram, R.id.llBbm, R.id.llInfo, R.id.llAddress, R.id.btnMap})
            assertEquals(View.GONE, v.findViewById(id).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.llLine).getVisibility());
        assertEquals("lineid", text(v, R.id.btnLine));
        // One email value gives one email button.
        assertEquals(1, ((ViewGroup) v.findViewById(R.id.llBtnEmail)).getChildCount());

        back(home);
        // A null contact must still open the screen, with every action row hidden.
        entry(home, "Contact").setContact(null);
        open(home, "Contact");
        View none = top(home).getView();
        for (int id : new int[]{R.id.llWhatsapp, R.id.llLine, R.id.llTelegram, R.id.llBbm, R.id.btnMap, R.id.btnAddContact})
            assertEquals(View.GONE, none.findViewById(id).getVisibility());
    }

    private static BeanHome entry(ActivityHome2 home, String name) {
        for (BeanHome b : home.getHomeList()) if (b.getName().equals(name)) return b;
        // A missing entry fails with its name as the message.
        throw new AssertionError(name);
    }

    /** The error text a LoadingCompound shows. */
    private static String error(View v) {
        // Buttons are skipped so their labels are never taken as the message.
        if (v instanceof TextView && !(v instanceof android.widget.Button)) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = error(((ViewGroup) v).getChildAt(i));
                // Depth first: the first non-empty text found is returned, and "" means no text
                // was shown.
                if (!t.isEmpty()) return t;
            }
        return "";
    }

    /** The store card the pager shows at this position. */
    private static View card(Fragment store, int position) {
        // top idles the main looper, so the pager has created its card fragments before the
        // lookup.
        top((ActivityHome2) store.getActivity());
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager's view id plus
        // the item id, which is the position unless the adapter changes it.
        Fragment card = store.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        assertTrue(card instanceof FragmentStoreItem);
        return card.getView();
    }
}

package com.renvino.mapp216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renvino.appear.R;
import com.renvino.appear.demo.activities.ActivityHome2;
import com.renvino.appear.demo.fragments.FragmentStore2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** FragmentStore2 puts the nearest store first once the user's position is known. */
public class StoreOrderTest extends AppTest {

    /** Opens the store locator from the home menu and returns the first store card. */
    private static View firstCard(ActivityHome2 home) {
        int index = 0;
        while (home.getHomeList().get(index).getType() != 10) index++;
        home.clickMenu(index);
        waitFor(() -> top(home) instanceof FragmentStore2 && top(home).getView() != null);
        Fragment stores = top(home);
        ViewPager pager = stores.getView().findViewById(R.id.pager);
        String tag = "android:switcher:" + pager.getId() + ":0";
        waitFor(() -> stores.getChildFragmentManager().findFragmentByTag(tag) != null
                && stores.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return stores.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void nearestStoreComesFirstWhenTheLocationIsKnown() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager lm = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ActivityHome2 home = home();

        // no fix yet: the stores keep the server's order (Senayan, Bandung) without a distance
        View card = firstCard(home);
        assertEquals("Store Senayan", ((TextView) card.findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.tvDistance).getVisibility());

        Location bandung = new Location(LocationManager.NETWORK_PROVIDER);
        bandung.setLatitude(-6.9147);
        bandung.setLongitude(107.6098);
        lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, bandung);
        home.onBackPressed();
        top(home);
        card = firstCard(home);
        assertEquals("Store Bandung", ((TextView) card.findViewById(R.id.tvName)).getText().toString());
        String km = ((TextView) card.findViewById(R.id.tvDistance)).getText().toString();
        assertTrue(km, km.matches("[0-9]\\.[0-9] km"));
    }
}

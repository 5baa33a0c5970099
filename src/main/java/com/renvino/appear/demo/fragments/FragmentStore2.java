/*
 * Shows a set of stores on a map above a card pager, kept in step so that selecting a card centres
 * its store. setView copies the stores from the BeanHome given through param into alStore, sorts
 * them by distance when the device location is known, builds the pager and starts the MapView.
 * Once onMapReady delivers the map, zoomToFirstItem and setupMap draw a marker for each store,
 * titled with its list index, and focus the camera on the first store. A marker tap turns that
 * title back into a pager page, and a page change moves the camera. getLocation reads the last
 * fix, registers this fragment for updates and may ask for fine-location permission; when that is
 * granted, zoomToFirstItem runs again.
 */
package com.renvino.appear.demo.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.iapps.libs.generics.GenericFragment;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.helpers.UIHelper;
import com.renvino.appear.demo.objects.BeanHome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dradatec.imb.com.bridgelibs.Bean.BeanStore;

public class FragmentStore2 extends BaseFragmentImb implements View.OnClickListener,
        GoogleMap.OnMarkerClickListener, LocationListener, OnMapReadyCallback{
    private GoogleMap googleMap;
    private ViewPager pager;
    private StoreAdapter adapter;
    /**
     * The backing list for both the pager and the markers: a store's position is both its page
     * index and its marker title.
     */
    private ArrayList<BeanStore> alStore = new ArrayList<>();
    private BeanHome item;
    private MapView mMapView;
    /**
     * Tags put on clickable views and read back in onClick.
     */
    public static final int
            TAG_CURRENT = 1,
            TAG_DETAILS = 2;
    /**
     * The index of the store that the TAG_DETAILS click opens.
     */
    private int curIndex;
    @Override
    public int setLayout() {
        return R.layout.fragment_map_2;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public GenericFragment param(Object param) {
        item = (BeanHome) param;
        return super.param(param);
    }

    @Override
    public GenericFragment title(String title) {
        // Kept here so pageTitle can return it, and also passed to the base class.
        this.title = title;
        return super.title(title);
    }

    @Override
    public String pageTitle() {
        return title;
    }

    @Override
    public void setView(View v, Bundle savedInstanceState) {
        FloatingActionButton
                btnCurrent = (FloatingActionButton) v.findViewById(R.id.fab);
        btnCurrent.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        mMapView = (MapView) v.findViewById(R.id.mapView);
        pager = (ViewPager) v.findViewById(R.id.pager);

        // onClick switches on this tag, so every view using this fragment as listener needs an
        // Integer tag.
        btnCurrent.setTag(TAG_CURRENT);
        btnCurrent.setOnClickListener(this);

        // Cleared first so that running setView again does not duplicate the stores.
        alStore.clear();
        alStore.addAll(item.getStore());
        // Sorting happens before the adapter and the markers read alStore, because both depend on
        // list positions.
        setDistance();

        adapter = new StoreAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.setClipToPadding(false);
        // Side padding of 20 dp with clipToPadding off leaves the edges of the neighbouring cards
        // visible; pages are 10 dp apart.
        pager.setPadding((int) UIHelper.convertDpToPixel(20, getActivity()),
                0,
                (int) UIHelper.convertDpToPixel(20, getActivity()),
                0);

        pager.setPageMargin((int) UIHelper.convertDpToPixel(10, getActivity()));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and marker taps both end here, and the camera moves to the selected
                // store.
                goToLocation(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initMap(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView is told of the fragment's resume and pause so that it follows the fragment.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // getLocation asked for updates on this view's behalf.
        ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        mMapView.onDestroy();
        super.onDestroyView();
    }

    private void setupMap() {
        zoomToFirstItem();
        addMarker();
    }

    private void initMap(Bundle savedInstanceState) {
        // MapView needs the fragment lifecycle forwarded to it; it is resumed right away here and
        // again with the fragment.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        // An initialisation failure is only logged, and the map request below still goes ahead.
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mMapView.getMapAsync(this);
        // On a first view googleMap is still null here, because getMapAsync delivers it later
        // through onMapReady; this block runs only when a map from an earlier view is still in the
        // field.
        if (googleMap != null) {
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.setTrafficEnabled(true);
            googleMap.setIndoorEnabled(true);
            googleMap.setBuildingsEnabled(true);
            googleMap.setMapStyle(new MapStyleOptions(getString(R.string.default_map_custom)));
            zoomToFirstItem();
        }
    }

    private void addMarker() {
        for (int i = 0; i < alStore.size(); i++) {
            BeanStore store = alStore.get(i);
            // Coordinates are parsed from strings, so an unparseable latitude or longitude throws
            // NumberFormatException. The title holds the index i, which onMarkerClick turns back
            // into a page.
            MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(store.getLatitude()), Double.parseDouble(store.getLongitude()))).title(Integer.toString(i));
            marker.title(Integer.toString(i));
            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_2));
            googleMap.addMarker(marker);
        }
        googleMap.setOnMarkerClickListener(this);
    }

    /**
     * Returns the last known fix. The network provider is tried first, and GPS only when the
     * network gave nothing. Each provider consulted is also registered for updates at 100 ms or
     * 100 m, with this fragment as listener. Returns null when both providers are off, when
     * neither location permission is held (after a permission request is started), when no last
     * fix exists, or when anything throws.
     */
    public Location getLocation() {
        Location location = null;
        try {
            LocationManager locationManager = (LocationManager) getActivity()
                    .getSystemService(Context.LOCATION_SERVICE);

            boolean isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            boolean isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isGPSEnabled || isNetworkEnabled) {
                // This branch is taken only when fine and coarse permission are both missing; with
                // coarse alone granted, the code goes on.
                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    checkAndRequestPermissions();
                    return null;
                }
                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            100,
                            100, this
                    );
                    log("Network Enabled");
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                }

                // If GPS enabled, get latitude/longitude using GPS Services
                if (isGPSEnabled) {
                    // GPS is consulted only when the network gave no fix. Example: both providers
                    // are on and the network has a cached fix, so GPS is neither registered nor
                    // read.
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                100,
                                100, this
                        );
                        log("GPS Enabled");
                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return location;
    }

    /**
     * Asks only for ACCESS_FINE_LOCATION, with request code 1, which onRequestPermissionsResult
     * matches. Returns true when it is already granted; getLocation ignores the result.
     */
    private boolean checkAndRequestPermissions()
    {
        int locationPermission = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }

    private void zoomToCurrentLocation() {
        Location location = getLocation();
        // Does nothing when there is no fix or no map.
        if (location == null || googleMap == null)
            return;

        // markCurrentLocation redraws the store markers beside the current one.
        markCurrentLocation(location);

        // Two animations are issued back to back on the same point, first at zoom 15 and then at
        // zoom 17. The later call takes over from the earlier one, so the camera ends at zoom 17;
        // the same pattern recurs below.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(location.getLatitude(), location.getLongitude()), 15));
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(location.getLatitude(), location.getLongitude())) // Sets the center of the map to location user
                .zoom(17)                   // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    private void zoomToFirstItem() {
        if (googleMap == null)
            return;
        // Clearing before addMarker keeps the store markers from piling up on repeated calls, and
        // it also removes any current-location marker.
        googleMap.clear();
        addMarker();
        // Runs even when stores exist, so it also registers location updates and may start the
        // permission request.
        Location location = getLocation();
        if (alStore == null || alStore.isEmpty()) {
            if (location != null) {
                zoomToCurrentLocation();
            } else {
                // A fixed fallback point used when there are no stores and no fix; the camera ends
                // at zoom 4 after the zoom-17 call.
                LatLng latLong = new LatLng(-0.960989, 116.973166);
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        latLong, 17));
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latLong)
                        .zoom(4)                   // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            }
        } else {
            // This redraws the markers added just above, with the current one.
            if (location != null)
                markCurrentLocation(location);

            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(Double.parseDouble(alStore.get(0).getLatitude()), Double.parseDouble(alStore.get(0).getLongitude())), 15));
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(Double.parseDouble(alStore.get(0).getLatitude()), Double.parseDouble(alStore.get(0).getLongitude())))
                    .zoom(17)                   // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        }
    }

    /**
     * index comes from the pager, so it must lie within alStore.
     */
    private void goToLocation(int index) {
        goToLocation(Double.parseDouble(alStore.get(index).getLatitude()), Double.parseDouble(alStore.get(index).getLongitude()));
    }

    public void goToLocation(double latitude, double longitude) {

        if (googleMap == null)
            return;
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(latitude, longitude), 15));
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(latitude, longitude))
                .zoom(17)                   // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // perms starts with fine location marked granted, and each returned result
                // overwrites it. An empty grantResults does nothing. Example: permissions [FINE]
                // with grantResults [DENIED] gives DENIED, so no zoom follows.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    if (perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        zoomToFirstItem();

                    }
                }
            }
        }
    }

    private void markCurrentLocation(Location location) {
        // Clearing and then redrawing the store markers keeps a single current-location marker;
        // the store markers keep their index titles, so taps still work.
        googleMap.clear();
        addMarker();
        LatLng currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions curMarker = new MarkerOptions().position(currentPosition)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_cur));
        googleMap.addMarker(curMarker);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map arrives asynchronously from the getMapAsync call in initMap.
        this.googleMap = googleMap;
        if (googleMap != null) {
            googleMap.getUiSettings().setZoomControlsEnabled(false);

            zoomToFirstItem();
        }
        setupMap();
    }

    @Override
    public void onClick(View v) {
        // The cast throws when a clicked view has no Integer tag.
        switch ((Integer) v.getTag()) {
            case TAG_CURRENT:
                zoomToCurrentLocation();
                break;
            case TAG_DETAILS:
                addFragment(new FragmentStoreDetails().param(alStore.get(curIndex)));
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Store markers carry their list index as title; a title that Helper.isEmpty rejects
        // returns false, so the map's default handling applies.
        if (Helper.isEmpty(marker.getTitle()))
            return false;
        int index = Integer.valueOf(marker.getTitle());
        // When the index differs from the current page, this fires onPageSelected, which moves the
        // camera.
        pager.setCurrentItem(index);
        return true;
    }

    /**
     * Makes one FragmentStoreItem for each store and gives each a way back to goToLocation.
     */
    public class StoreAdapter extends FragmentPagerAdapter {

        public StoreAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new FragmentStoreItem().setParentAdapter(this).param(alStore.get(position));
        }

        @Override
        public int getCount() {
            return alStore.size();
        }

        public void goToLocation(double latitude, double longitude) {
            FragmentStore2.this.goToLocation(latitude, longitude);
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Gives each store its straight-line distance from the device in metres, then sorts alStore
     * nearest first. Example: stores 800 m and 200 m away end up with the 200 m store at index 0.
     */
    private void setDistance() {
        Location location = getLocation();
        // Without a current location the stores keep their original order
        if (location == null)
            return;

        for (BeanStore item : alStore) {
            Location loc = new Location("");
            loc.setLatitude(Double.parseDouble(item.getLatitude()));
            loc.setLongitude(Double.parseDouble(item.getLongitude()));

            item.setDistance(location.distanceTo(loc));
        }
        Collections.sort(alStore, new CustomComparator());
    }

    class CustomComparator implements Comparator<BeanStore> {
        @Override
        public int compare(BeanStore o1, BeanStore o2) {
            // Float.compare gives ascending order, smallest distance first.
            return Float.compare(o1.getDistance(), o2.getDistance());
        }
    }
}

/*
 * Displays one marker from the launching intent's extras on a SupportMapFragment. onCreate sets
 * the layout and calls setUpMapIfNeeded, which fetches the GoogleMap once. setUpMap runs only when
 * a map was returned: it enables zoom controls and the compass, adds the marker, and moves the
 * camera.
 */
package com.bralelia.city;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows one place on a map: a marker at the "lat"/"lon" extras, titled with the "title" extra and
 * with the "location" address as its snippet, and the camera moved to it.
 */
public class Single_Map extends FragmentActivity {

    private GoogleMap mMap;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maps);
        setUpMapIfNeeded();
    }

    private void setUpMapIfNeeded() {
        // The null check keeps setup to a single run. getMap can return null, and then nothing is
        // drawn.
        if (mMap == null) {
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    private void setUpMap() {
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);

        // Missing "lat" or "lon" extras default to 0, which puts the marker at latitude 0,
        // longitude 0.
        LatLng place = new LatLng(getIntent().getDoubleExtra("lat", 0),
                getIntent().getDoubleExtra("lon", 0));
        mMap.addMarker(new MarkerOptions()
                .position(place)
                .title(getIntent().getStringExtra("title"))
                .snippet(getIntent().getStringExtra("location"))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)));
        // Jumps straight to zoom level 15, with no animation.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 15));
    }
}

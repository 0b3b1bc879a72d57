/*
 * Stand-in for Google Maps (play-services-maps), which draws through the Google Play services app
 * that no machine here has. Only what FragmentDeliverMap uses: the map keeps its camera and markers
 * and shows them as plain text.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

/*
 * Stand-in for Google Maps (play-services-maps), which draws through the Google Play services app
 * that no machine here has. Only what FragmentDeliverMap uses: the map keeps its camera and markers
 * and shows them as plain text.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null);
    }
}

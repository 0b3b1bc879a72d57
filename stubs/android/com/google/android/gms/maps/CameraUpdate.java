/*
 * Stand-in for Google Maps (play-services-maps), which draws through the Google Play services app
 * that no machine here has. Only what FragmentDeliverMap uses: the map keeps its camera and markers
 * and shows them as plain text.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: a new target, a new zoom, or both. */
public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

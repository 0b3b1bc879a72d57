/*
 * Stand-in for Google Maps (play-services-maps), which draws through the Google Play services app
 * that no machine here has. Only what FragmentDeliverMap uses: the map keeps its camera and markers
 * and shows them as plain text.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    final TextView view;
    final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    OnMarkerClickListener onMarkerClickListener;
    LatLng target = new LatLng(0, 0);
    float zoom = 2;

    GoogleMap(TextView view) {
        this.view = view;
        show();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public LatLng getCameraTarget() {
        return target;
    }

    public float getCameraZoom() {
        return zoom;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = update.zoom;
        show();
    }

    /** Moves at once, then reports the move finished on the main thread. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) view.post(callback::onFinish);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        show();
        return marker;
    }

    void show() {
        StringBuilder text = new StringBuilder(String.format("%.6f, %.6f  zoom %.0f", target.latitude, target.longitude, zoom));
        for (Marker marker : markers)
            text.append(String.format("\n● %s  %.6f, %.6f", marker.getTitle(), marker.getPosition().latitude, marker.getPosition().longitude));
        view.setText(text);
    }
}

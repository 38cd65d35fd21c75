/*
 * Stand-in of Google Maps for Android (play-services-maps, com.google.android.gms.maps) for this
 * machine, which has no Google Play services to draw maps. Written from this app's callers (the map
 * screen, the About map): it keeps the camera and the markers that the code sets, and reports the
 * camera as idle after each move, as the real map does; nothing is drawn but a plain surface.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private static final float DEFAULT_ZOOM = 2f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0, 0.0), DEFAULT_ZOOM, 0f, 0f);
    private MapStyleOptions mapStyle;
    private OnCameraIdleListener onCameraIdleListener;

    GoogleMap() {
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** The camera lands at once; the idle report follows on the main thread, as after a real move. */
    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        handler.post(() -> {
            if (onCameraIdleListener != null) {
                onCameraIdleListener.onCameraIdle();
            }
        });
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Takes every marker off the map. */
    public final void clear() {
        markers.clear();
    }

    /** The markers added so far, in order. */
    public final List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public final boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        return true;
    }

    public final MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }
}

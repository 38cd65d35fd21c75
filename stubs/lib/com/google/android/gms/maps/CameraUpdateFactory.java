/*
 * Stand-in of Google Maps for Android (play-services-maps, com.google.android.gms.maps) for this
 * machine, which has no Google Play services to draw maps. Written from this app's callers (the map
 * screen, the About map): it keeps the camera and the markers that the code sets, and reports the
 * camera as idle after each move, as the real map does; nothing is drawn but a plain surface.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Centres on the point and keeps the zoom. */
    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(current -> new CameraPosition(latLng, current.zoom, current.tilt, current.bearing));
    }

    /** Centres on the point at the given zoom. */
    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(current -> new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }
}

/*
 * Stand-in of Google Maps for Android (play-services-maps, com.google.android.gms.maps) for this
 * machine, which has no Google Play services to draw maps. Written from this app's callers (the map
 * screen, the About map): it keeps the camera and the markers that the code sets, and reports the
 * camera as idle after each move, as the real map does; nothing is drawn but a plain surface.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move: the position it leads to from the current one. */
public final class CameraUpdate {

    interface Move {
        CameraPosition apply(CameraPosition current);
    }

    private final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }

    CameraPosition applyTo(CameraPosition current) {
        return move.apply(current);
    }
}

/*
 * Stand-in of Google Maps for Android (play-services-maps, com.google.android.gms.maps) for this
 * machine, which has no Google Play services to draw maps. Written from this app's callers (the map
 * screen, the About map): it keeps the camera and the markers that the code sets, and reports the
 * camera as idle after each move, as the real map does; nothing is drawn but a plain surface.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A map in a view: a plain surface; the map is handed out once the view is created. */
public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(() -> callback.onMapReady(map));
    }
}

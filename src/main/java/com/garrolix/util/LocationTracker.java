/*
 * An app-wide tracker: setCallback stores one listener and registers for updates from every
 * enabled provider on the main looper, asking for at least 60 s and 50 m between updates. The
 * first fix from any provider cancels all of them and goes to the stored listener alone.
 */
package com.garrolix.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.garrolix.callback.LocationListener;

/**
 * Listens for the device's position and hands the next fix to the waiting callback.
 */
public class LocationTracker implements android.location.LocationListener {
    private static LocationTracker instance;

    private final LocationManager manager;
    private LocationListener callback;

    private LocationTracker(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationTracker getInstance(Context context) {
        if (instance == null) {
            instance = new LocationTracker(context.getApplicationContext());
        }
        return instance;
    }

    /** The callback gets the next fix, once. */
    public void setCallback(LocationListener callback) {
        this.callback = callback;
        start();
    }

    public void start() {
        try {
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 60000L, 50f, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Logger.error("LocationTracker", e.toString());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // One call unregisters every provider, so later fixes stop arriving.
        manager.removeUpdates(this);
        LocationListener listener = callback;
        // The field is cleared before the call, so a listener that sets a new callback from inside
        // onLocation keeps it.
        callback = null;
        if (listener != null) {
            listener.onLocation(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }
}

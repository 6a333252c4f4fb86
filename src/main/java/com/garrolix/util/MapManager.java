package com.garrolix.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * Map coordinates (Baidu BD-09 and GCJ-02) and the route to a place in a map app.
 */
public class MapManager {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static MapManager instance;

    private final Context context;

    private MapManager(Context context) {
        this.context = context;
    }

    public static synchronized MapManager getInstance(Context context) {
        if (instance == null) {
            instance = new MapManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Places in China are shown on the Baidu map, others on HERE. */
    public boolean isChina(String country) {
        return "CN".equalsIgnoreCase(country) || "China".equalsIgnoreCase(country) || "中国".equals(country);
    }

    /** BD-09 (Baidu) to GCJ-02. */
    public LatLng toGcjCoordinate(LatLng point) {
        double x = point.longitude - 0.0065, y = point.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    /** GCJ-02 to BD-09 (Baidu). */
    public LatLng toBaiduCoordinate(LatLng point) {
        double x = point.longitude, y = point.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /** Opens the Baidu map app's route to the point, else any map app at the point. */
    public void openRouteTo(LatLng point, String address) {
        String name = Uri.encode(address == null ? "" : address);
        try {
            start("baidumap://map/direction?destination=latlng:" + point.latitude + "," + point.longitude
                    + "|name:" + name + "&mode=driving");
        } catch (Exception e) {
            try {
                start("geo:" + point.latitude + "," + point.longitude + "?q=" + point.latitude + ","
                        + point.longitude + "(" + name + ")");
            } catch (Exception noMapApp) {
                Logger.error("MapManager", noMapApp.toString());
            }
        }
    }

    private void start(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

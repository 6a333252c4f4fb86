/*
 * Stateless static helpers that read device facts: screen density, the ANDROID_ID, this package's
 * version, and the freshest last-known location. They can also hide the soft keyboard. Lookups
 * that can fail return a fallback instead of throwing: an empty string, the package name, or null.
 */
package com.garrolix.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DeviceUtil {

    public static int getDensityDpi(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // densityDpi is a bucket value, such as 160 at mdpi or 480 at xxhdpi.
        return metrics.densityDpi;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id is turned into an empty string, so callers can concatenate or compare without
        // a null check.
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Produces text such as "pkg 1.2 (12)": the package name, the version name, then the
            // integer versionCode in brackets.
            return info.packageName + " " + info.versionName + " (" + info.versionCode + ")";
        } catch (Exception e) {
            // If package info cannot be read, at least the package name is returned.
            return context.getPackageName();
        }
    }

    /** The newest last-known fix of any provider, or null without one (or without permission). */
    public static Location getLastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers. The fix with the larger getTime
            // wins, so a fix stamped 200 beats one stamped 100.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Without location permission, the loop stops with a SecurityException. It is logged,
            // and the best fix found before that point, if any, is returned.
            e.printStackTrace();
        }
        return best;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used so the keyboard can still be
        // dismissed.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity) {
        // Another name for hideKeyboard with the same behaviour.
        hideKeyboard(activity);
    }
}

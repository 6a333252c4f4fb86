/*
 * Both getters go through one lookup that reads the app's own meta-data bundle from the package
 * manager, using the context stored by LocationHelper.init. So the lookup only finds values after
 * that init has run; before it, both getters return null. Each call queries the package manager
 * again, and nothing is cached.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The app id and code from the manifest's meta-data, null when the app has none.
 */
final class CredentialsProvider {

    static String getAppId() {
        return metaData("com.here.android.maps.appid");
    }

    static String getAppCode() {
        return metaData("com.here.android.maps.apptoken");
    }

    private static String metaData(String name) {
        Context context = LocationHelper.getAppContext();
        try {
            // With no stored context, info stays null and the next line returns null instead of
            // throwing.
            ApplicationInfo info = context == null ? null : context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An app without any meta-data has a null bundle. Bundle.getString also gives null
            // when the key is missing.
            return info == null || info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            // The app asks about its own package name, so this path only covers the checked
            // exception the API declares.
            return null;
        }
    }
}

/*
 * Keeps the application context that other SDK helpers, such as CredentialsProvider, read later.
 */
package com.here.android.mpa.internal;

import android.content.Context;

final class LocationHelper {
    private static Context appContext;

    static void init(Context context) {
        // Stores the application context rather than the one passed in, so an Activity given here
        // is not kept alive.
        appContext = context.getApplicationContext();
    }

    static Context getAppContext() {
        return appContext;
    }
}

/*
 * Holds the one shared scheme notifier, created when this class loads.
 */
package com.here.android.mpa.internal;

final class RenderScheduler {
    private static final SchemeNotifier SCHEME_NOTIFIER = new SchemeNotifier();

    static SchemeNotifier getSchemeNotifier() {
        return SCHEME_NOTIFIER;
    }
}

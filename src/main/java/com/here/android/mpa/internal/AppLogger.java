/*
 * Thin static wrappers over android.util.Log; debug formats its arguments with String.format
 * before logging.
 */
package com.here.android.mpa.internal;

import android.util.Log;

final class AppLogger {
    static void debug(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}

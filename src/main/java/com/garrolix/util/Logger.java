/*
 * A static log wrapper: debug and info output appear only while setDebug(true) is in force, errors
 * always; d, debug and log are aliases, as are e and error.
 */
package com.garrolix.util;

import android.util.Log;

/**
 * App log: debug lines only while the debug flag (server settings page) is on; errors always.
 */
public class Logger {
    private static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}

/*
 * Turns a null string into the empty string and returns any other string as it is.
 */
package com.here.android.mpa.internal;

final class NullableStrings {
    static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    static String normalize(String s) {
        return orEmpty(s);
    }
}

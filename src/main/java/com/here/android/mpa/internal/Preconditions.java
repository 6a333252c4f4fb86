/*
 * Returns the argument, or throws NullPointerException with the given message when the argument is
 * null.
 */
package com.here.android.mpa.internal;

final class Preconditions {
    static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}

/*
 * A checked exception that carries only a message, with no cause.
 */
package com.here.android.mpa.internal;

class ResponseParseException extends Exception {
    ResponseParseException(String message) {
        super(message);
    }
}

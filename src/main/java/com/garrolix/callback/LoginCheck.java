/*
 * A single query that answers with a boolean whether the user is logged in.
 */
package com.garrolix.callback;

public interface LoginCheck {
    boolean isLoggedIn();
}

/*
 * Wraps the PlaceInfo passed in as a login result and returns it unchanged from getCredentials.
 */
package com.garrolix.event;

import com.garrolix.model.PlaceInfo;

/**
 * 认证信息
 */
public class Auth {
    private PlaceInfo credentials;

    public Auth(PlaceInfo loginResult){
        credentials = loginResult;
    }

    public PlaceInfo getCredentials() {
        return credentials;
    }
}

package com.garrolix.model;

import java.io.Serializable;

/**
 * A local photo: appSecret is its media id, token its path, appKey the path of its edited copy,
 * endpoint its key once uploaded, region its description and enabled whether it is picked.
 */
public class ConfigInfo implements Serializable {

    private String appSecret;
    private String token;
    private String appKey;
    private String endpoint;
    private String region;
    private boolean enabled;

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object o) {
        // The same photo (path) may be held by several lists as different objects.
        return o == this || o instanceof ConfigInfo && token != null && token.equals(((ConfigInfo) o).token);
    }

    @Override
    public int hashCode() {
        return token == null ? 0 : token.hashCode();
    }
}

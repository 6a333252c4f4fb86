/*
 * Gson target for a response whose page sits under "results"; getResults returns null when that
 * key is absent.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;

final class DiscoveryResponse {
    @SerializedName("results")
    private DiscoveryPageData results;

    DiscoveryPageData getResults() {
        return results;
    }
}

/*
 * Holds one page of discovery results parsed by Gson, plus the response headers set afterwards.
 * toPage turns the parsed items into public Place objects and wraps them in a result page.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;
import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DiscoveryPageData {
    @SerializedName("items")
    private List<PlaceData> items = new ArrayList<PlaceData>();

    private Map<String, String> headers;

    /**
     * Returns the same object it was given; no copy is made.
     */
    static DiscoveryPageData fromResults(DiscoveryPageData results) {
        return results;
    }

    void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Places keep the item order of the JSON, and each one goes through PlaceData.unwrap.
     */
    static DiscoveryResultPage toPage(DiscoveryPageData data) {
        List<Place> places = new ArrayList<Place>();
        for (PlaceData item : data.items) {
            places.add(PlaceData.unwrap(item));
        }
        return new DiscoveryResultPage(places);
    }
}

// Stand-in for the HERE SDK's DiscoveryResultPage: the places found by a discovery search.
package com.here.android.mpa.search;

import java.util.List;

public class DiscoveryResultPage {
    private final List<Place> places;

    public DiscoveryResultPage(List<Place> places) {
        this.places = places;
    }
}

package com.here.android.mpa.internal;

import com.garrolix.api.ApiUrls;
import com.here.android.mpa.search.RichTextFormatting;

/**
 * Place endpoints of the app's server (the server setting as read when a first request is built).
 * The scheme argument given to String.format is not used.
 */
final class RequestConstants {
    static final String PLACES_URL = ApiUrls.baseUrl + "places/v1/";
    static final String DISCOVER_AROUND_URL = PLACES_URL + "discover/around";
    static final String DISCOVER_SEARCH_URL = PLACES_URL + "discover/search";
    static final String DISCOVER_HERE_URL = PLACES_URL + "discover/here";
    static final String DISCOVER_EXPLORE_URL = PLACES_URL + "discover/explore";
    static final String TEXT_SUGGEST_URL = PLACES_URL + "suggest";
    static final String CATEGORY_GRAPH_URL = PLACES_URL + "categories/places";
    static final String PLACES_LOOKUP_URL = PLACES_URL + "places/lookup";
    static final String REVERSE_GEOCODE_URL = PLACES_URL + "revgeocode";
    static final MobilityMode DEFAULT_MOBILITY_MODE = MobilityMode.UNKNOWN;
    static final RichTextFormatting DEFAULT_TEXT_FORMATTING = RichTextFormatting.PLAIN;
}

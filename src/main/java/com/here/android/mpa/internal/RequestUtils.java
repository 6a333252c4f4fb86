/*
 * Stateless helpers for place requests. One picks the class that a request type's response is
 * parsed into. The others write a bounding box, a list of image sizes and the accept-language
 * value as request parameter strings. All of them read only their argument, except
 * getAcceptLanguage, which reads the default locale at call time.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.MediaCollectionPage;
import com.here.android.mpa.search.Place;

import java.util.List;
import java.util.Locale;

final class RequestUtils {

    /**
     * Groups the request types by the shape of their response: the five discover types give a
     * result page, the four media kinds give a collection page, PLACE and PLACES_LOOKUP give a
     * place, suggest gives a list of texts, and the category graph gives a raw List; any type not
     * listed falls back to Object.
     */
    static Class<?> resolveResultType(RequestType type) {
        switch (type) {
        case DISCOVER_AROUND:
        case DISCOVER_SEARCH:
        case DISCOVER_HERE:
        case DISCOVER_EXPLORE:
        case DISCOVER:
            return DiscoveryResultPage.class;
        case MEDIA_EDITORIAL_COLLECTION_PAGE:
        case MEDIA_IMAGE_COLLECTION_PAGE:
        case MEDIA_RATING_COLLECTION_PAGE:
        case MEDIA_REVIEW_COLLECTION_PAGE:
            return MediaCollectionPage.class;
        case PLACE:
        case PLACES_LOOKUP:
            return Place.class;
        case TEXT_SUGGEST:
            return TextSuggestionResult.class;
        case CATEGORY_GRAPH:
            return List.class;
        default:
            return Object.class;
        }
    }

    // west,south,east,north
    static String formatBoundingBox(GeoBoundingBox box) {
        // The top-left corner gives the west longitude and the north latitude, and the
        // bottom-right corner gives the south latitude and the east longitude; for example, a box
        // from (52.6, 13.2) to (52.4, 13.6) becomes "13.2,52.4,13.6,52.6".
        return box.getTopLeft().getLongitude() + "," + box.getBottomRight().getLatitude() + ","
                + box.getBottomRight().getLongitude() + "," + box.getTopLeft().getLatitude();
    }

    /**
     * Writes each size as wN-hN, joined by commas in list order; a null or empty list gives an
     * empty string, and 100x80 followed by 320x240 gives "w100-h80,w320-h240".
     */
    static String formatImageDimensions(List<ImageDimension> dimensions) {
        StringBuilder sb = new StringBuilder();
        if (dimensions != null) {
            for (ImageDimension d : dimensions) {
                // A comma goes in only once the builder already holds an entry, so none comes
                // before the first size.
                sb.append(sb.length() > 0 ? "," : "").append("w").append(d.width).append("-h").append(d.height);
            }
        }
        return sb.toString();
    }

    /**
     * The BCP 47 tag of the default locale at the time of the call, such as "en-US".
     */
    static String getAcceptLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}

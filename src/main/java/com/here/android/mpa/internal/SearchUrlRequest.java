/*
 * Builds a search service request as a URL plus HTTP headers, runs it as an asynchronous task and
 * converts the JSON reply into the result type for its request type. A constructor picks the base
 * URL, either a fixed endpoint with credentials or a given URL, resolves the result class and adds
 * a Geolocation header. Callers then use the add methods to append query parameters and headers
 * and call submit; start turns the URL into a string at that moment, so parameters appended
 * afterwards are not sent. parseResponse picks a JsonParser target class from resultClass and, for
 * media pages, from requestType.
 */
package com.here.android.mpa.internal;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.CategoryFilter;
import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.MediaCollectionPage;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.RichTextFormatting;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Internal class to represent request args as a URL search query from Java.
 * 
 * @param <T>
 *            A search result type
 */
abstract class SearchUrlRequest<T> extends AsyncRequestTask<Void, T> {

    private static final String LOG_TAG = SearchUrlRequest.class.getSimpleName();

    /**
     * requestType picks the media parser in parseResponse; resultClass, resolved from it once,
     * picks the parse branch.
     */
    private RequestType requestType;
    /**
     * Accumulates the URL; the add methods append to it and start turns it into the request
     * string.
     */
    private Uri.Builder queryBuilder;
    private Class<?> resultClass;

    /**
     * Builds the URL from a fixed endpoint for the listed request types; any other type, including
     * those that take a ready URL, throws IllegalArgumentException.
     */
    SearchUrlRequest(final RequestType requestType) {

        switch (requestType) {
        case DISCOVER_AROUND:
            this.queryBuilder = buildBaseUri(RequestConstants.DISCOVER_AROUND_URL);
            break;
        case DISCOVER_SEARCH:
            this.queryBuilder = buildBaseUri(RequestConstants.DISCOVER_SEARCH_URL);
            break;
        case DISCOVER_HERE:
            this.queryBuilder = buildBaseUri(RequestConstants.DISCOVER_HERE_URL);
            break;
        case DISCOVER_EXPLORE:
            this.queryBuilder = buildBaseUri(RequestConstants.DISCOVER_EXPLORE_URL);
            break;
        case TEXT_SUGGEST:
            this.queryBuilder = buildBaseUri(RequestConstants.TEXT_SUGGEST_URL);
            break;
        case CATEGORY_GRAPH:
            this.queryBuilder = buildBaseUri(RequestConstants.CATEGORY_GRAPH_URL);
            break;
        case PLACES_LOOKUP:
            this.queryBuilder = buildBaseUri(RequestConstants.PLACES_LOOKUP_URL);
            break;
        default:
            throw new IllegalArgumentException("Unsupported request type:" + requestType);
        }
        this.requestType = requestType;
        this.resultClass = RequestUtils.resolveResultType(requestType);
        // Runs last, so a Geolocation header is attached whenever a valid position exists at
        // construction time.
        addGeolocation();
    }

    /**
     * Parses a ready URL for place, media page, schedule, JSON and discover requests; unlike the
     * other constructor it appends no credentials and sets no Accept-Language header.
     */
    SearchUrlRequest(final RequestType requestType, final String url) {
        switch (requestType) {
        case PLACE:
        case MEDIA_EDITORIAL_COLLECTION_PAGE:
        case MEDIA_IMAGE_COLLECTION_PAGE:
        case MEDIA_RATING_COLLECTION_PAGE:
        case MEDIA_REVIEW_COLLECTION_PAGE:
        case TRANSIT_SCHEDULE_PAGE:
        case JSON:
        case DISCOVER:
            this.queryBuilder = Uri.parse(url).buildUpon();
            this.requestType = requestType;
            this.resultClass = RequestUtils.resolveResultType(requestType);
            addGeolocation();
            break;
        default:
            throw new IllegalArgumentException("Unsupported request type:" + requestType);
        }
    }

    /**
     * Sends the viewport as an X-Map-Viewport header rather than a query parameter; a null or
     * empty box adds nothing.
     */
    void addViewport(GeoBoundingBox viewport) {
        if (viewport != null && !viewport.isEmpty()) {
            addHeader("X-Map-Viewport", RequestUtils.formatBoundingBox(viewport));
        }
    }

    /**
     * Adds a Geolocation HTTP header to the request with the client position. The header is
     * added only when a valid position is available.
     */
    private void addGeolocation() {
        try {
            PositionTracker tracker = PositionTracker.getInstance();
            if (tracker.hasValidPosition()) {
                GeoCoordinate pos = tracker.getPosition().getCoordinate();
                // The smaller of the two accuracies is reported as the uncertainty.
                float accuracy = Math.min(tracker.getPosition().getLatitudeAccuracy(),
                        tracker.getPosition().getLongitudeAccuracy());
                StringBuilder val = new StringBuilder();
                // Example: a position at 52.5,13.4 with accuracy 25.0 gives
                // geo:52.5,13.4;cgen=gps;u=25.0.
                val.append("geo:").append(pos.getLatitude()).append(",")
                        .append(pos.getLongitude());
                val.append(";").append("cgen").append("=").append("gps");
                // 1.0737418E09F is treated as having no accuracy value
                if (accuracy != 1.0737418E09F) {
                    val.append(";").append("u").append("=").append(accuracy);
                }

                addHeader("Geolocation", val.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Omits the header for null and for the default mode; otherwise sends toString() lowercased
     * with Locale.US, so a device locale such as Turkish cannot change the letters.
     */
    void addMobilityMode(MobilityMode mode) {
        if (mode != null && mode != RequestConstants.DEFAULT_MOBILITY_MODE) {
            addHeader("X-Mobility-Mode", mode.toString().toLowerCase(Locale.US));
        }
    }

    /**
     * Joins the ids with commas into one building parameter, so [a, b] becomes building=a,b; a
     * null or empty list adds nothing.
     */
    void addBuildings(List<String> buildingIds) {
        if (buildingIds != null && !buildingIds.isEmpty()) {
            StringBuilder joined = new StringBuilder();

            for (String id : buildingIds) {
                if (joined.length() != 0) {
                    joined.append(",");
                }
                joined.append(id);
            }
            // Catches the case where every id is empty, which leaves the joined text empty and
            // adds no parameter.
            if (!TextUtils.isEmpty(joined.toString())) {
                queryBuilder.appendQueryParameter("building", joined.toString());
            }
        }
    }

    void addCategory(CategoryFilter category) {
        if (category != null) {
            queryBuilder.appendQueryParameter("cat", category.toString());
        }
    }

    /**
     * Sends size only for positive values other than 20; 0, negatives and 20 leave it out, while
     * 50 adds size=50.
     */
    void addSize(int maxResultSize) {
        if (maxResultSize > 0 && maxResultSize != 20) {
            queryBuilder.appendQueryParameter("size", Integer.toString(maxResultSize));
        }
    }

    /**
     * Needs formatImageDimensions to return a non-null string, since isEmpty is called on it; an
     * empty result adds no parameter.
     */
    void addImageDimensions(List<ImageDimension> imageDimensions) {
        String dimensionsVal = RequestUtils.formatImageDimensions(imageDimensions);
        if (!dimensionsVal.isEmpty()) {
            queryBuilder.appendQueryParameter("image_dimensions", dimensionsVal);
        }
    }

    /**
     * Comma-joins the refs into show_refs like addBuildings; null, an empty list or only empty
     * refs add nothing.
     */
    void addShowRefs(List<String> showRefs) {
        if (showRefs != null) {
            StringBuilder refParam = new StringBuilder();
            for (String ref : showRefs) {
                if (refParam.length() > 0) {
                    refParam.append(",");
                }
                refParam.append(ref);
            }

            if (refParam.length() > 0) {
                queryBuilder.appendQueryParameter("show_refs", refParam.toString());
            }
        }
    }

    /**
     * Leaves tf out for null and for the default formatting; other values are sent lowercased with
     * Locale.US.
     */
    void addTextFormatting(RichTextFormatting textFormatting) {
        if (textFormatting != null
                && textFormatting != RequestConstants.DEFAULT_TEXT_FORMATTING) {
            queryBuilder.appendQueryParameter("tf", textFormatting.toString()
                    .toLowerCase(Locale.US));
        }
    }

    /**
     * Adds in=lat,lon;r=radius, so center 52.5,13.4 with radius 500 gives in=52.5,13.4;r=500; a
     * null center or a radius of 0 or below adds nothing.
     */
    void addSearchArea(GeoCoordinate center, int radius) {
        if (center != null && radius > 0) {
            double latitude = center.getLatitude();
            double longitude = center.getLongitude();

            StringBuilder sb = new StringBuilder();
            sb.append(latitude).append(",").append(longitude).append(";r=").append(radius);
            queryBuilder.appendQueryParameter("in", sb.toString());
        }
    }

    /**
     * Also writes the in parameter, so calling both this and addSearchArea on one request appends
     * two in parameters.
     */
    void addBoundingBox(GeoBoundingBox bounds) {
        if (bounds != null && !bounds.isEmpty()) {
            queryBuilder.appendQueryParameter("in", RequestUtils.formatBoundingBox(bounds));
        }
    }

    /**
     * Produces at=lat,lon through Double.toString, for example at=52.5,13.4.
     */
    void addAtCoordinate(GeoCoordinate atCoordinate) {
        if (atCoordinate != null) {
            queryBuilder.appendQueryParameter("at",
                    Double.toString(atCoordinate.getLatitude()) + ","
                            + Double.toString(atCoordinate.getLongitude()));
        }
    }

    /**
     * Only null is skipped; Uri.Builder encodes the query text.
     */
    void addQuery(String query) {
        if (query != null) {
            queryBuilder.appendQueryParameter("q", query);
        }
    }

    /**
     * Passes each entry to addHeader; a null map is ignored.
     */
    void addHeaders(Map<String, String> headers) {

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    void submit() {
        start();
    }

    // Runs on the thread pool executor where available so requests are not serialized
    void start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    queryBuilder.toString());
        } else {
            execute(queryBuilder.toString());
        }
    }

    /**
     * Unlike the other add methods, no null check is made before appending source and id.
     */
    void addSourceId(String source, String id) {
        queryBuilder.appendQueryParameter("source", source);
        queryBuilder.appendQueryParameter("id", id);
    }

    /**
     * Fills the scheme into the endpoint's format string, appends app_id and app_code only when
     * non-empty, and sets Accept-Language; being called from the constructor, these come before
     * any parameters from the add methods.
     */
    private Uri.Builder buildBaseUri(String urlFormat) {
        // Default URL scheme "https"
        final String defaultScheme = "https";

        Uri.Builder builder = Uri.parse(String.format(urlFormat, defaultScheme)).buildUpon();

        String id = CredentialsProvider.getAppId();
        String token = CredentialsProvider.getAppCode();
        if (!TextUtils.isEmpty(id)) {
            builder.appendQueryParameter("app_id", id);
        }
        if (!TextUtils.isEmpty(token)) {
            builder.appendQueryParameter("app_code", token);
        }

        addHeader("Accept-Language", RequestUtils.getAcceptLanguage());

        return builder;
    }

    /**
     * Decodes the bytes with the platform default charset and dispatches on resultClass; returns
     * null for an unhandled result class and for discovery replies that neither attempt could
     * parse.
     */
    @Override
    protected T parseResponse(final byte[] result) throws ResponseParseException {
        try {
            final String json = new String(result, Charset.defaultCharset().name());
            // Discovery replies are first read as a DiscoveryResponse with a results list and, if
            // that yields no page data, parsed directly as DiscoveryPageData.
            if (resultClass == DiscoveryResultPage.class) {

                DiscoveryPageData discoveryPageData = null;

                DiscoveryResponse response = JsonParser.getInstance().fromJson(json,
                        DiscoveryResponse.class);

                if (response != null && response.getResults() != null) {
                    discoveryPageData = DiscoveryPageData.fromResults(response.getResults());
                }
                if (discoveryPageData == null) {
                    discoveryPageData = JsonParser.getInstance().fromJson(json,
                            DiscoveryPageData.class);
                }

                if (discoveryPageData != null) {
                    // Copies the inherited headers onto the page data before it is converted into
                    // a page.
                    discoveryPageData.setHeaders(headers);
                    return (T) DiscoveryPageData.toPage(discoveryPageData);
                }

            }
            else if (resultClass == MediaCollectionPage.class) {

                MediaCollectionPageData mediaCollection = null;

                // All four media kinds share MediaCollectionPage as result class, so requestType
                // picks the parser; any other type leaves mediaCollection null for toPage.
                switch (requestType) {
                case MEDIA_EDITORIAL_COLLECTION_PAGE:
                    mediaCollection = JsonParser.getInstance().fromJson(
                            json, EditorialList.class);
                    break;
                case MEDIA_IMAGE_COLLECTION_PAGE:
                    mediaCollection = JsonParser.getInstance().fromJson(
                            json, ImageList.class);
                    break;
                case MEDIA_RATING_COLLECTION_PAGE:
                    mediaCollection = JsonParser.getInstance()
                            .fromJson(
                                    json, RatingMediaCollection.class);
                    break;
                case MEDIA_REVIEW_COLLECTION_PAGE:
                    mediaCollection = JsonParser.getInstance().fromJson(
                            json, ReviewMediaPage.class);
                    break;

                default:
                    break;
                }

                return (T) MediaCollectionPageData.toPage(mediaCollection);
            }
            else if (resultClass == Place.class) {
                return (T) PlaceData.unwrap(JsonParser.getInstance().fromJson(json,
                        PlaceData.class));
            }
            else if (resultClass == List.class) {
                // List results are read as PlaceListData and only its items are returned.
                return (T) JsonParser.getInstance().fromJson(json, PlaceListData.class).getItems();
            }
            else if (resultClass == TextSuggestionResult.class) {
                return (T) JsonParser.getInstance().fromJson(json, TextSuggestionResult.class);
            }
            else {
                // Unknown result classes are only logged, after which the method returns null.
                AppLogger.debug(LOG_TAG, "parseResult: Unparsed return type=%s", resultClass);
            }

        } catch (UnsupportedEncodingException e) {
            AppLogger.error(LOG_TAG, "parseResult: got UnsupportedEncodingException", e);
            // Converts to the checked ResponseParseException declared by parseResponse, keeping
            // only the message.
            throw new ResponseParseException(e.getMessage());
        }
        return null;
    }

    @Override
    protected TaskFailure createTaskResult(byte[] result) {
        // Yields null for any body, building no failure object from the response.
        return null;
    }

}

/*
 * Runs each public place search request against an HTTP server on a free loopback port.
 * HereApi.register installs the handlers, and the app's base URL points at the server for the
 * whole class. Each request is executed with a callback that stores its data and error pair, and
 * the test polls until that pair arrives. The tests cover lookup by source and id or by address,
 * paging through image media, ordered text suggestions, and reverse geocoding.
 */
package com.here.android.mpa.search;

import com.garrolix.TestSupport;
import com.garrolix.api.ApiUrls;
import com.here.android.mpa.common.GeoCoordinate;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.HereApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Each public search request, through the internal requests, against the place endpoints. */
@RunWith(RobolectricTestRunner.class)
public class PlaceRequestsTest {

    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 asks the system for any free port, and the actual port is read back below to
        // build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        HereApi.register(server);
        server.start();
        // baseUrl is static, so every request in this class goes to the local server; it must be
        // set before the first request is built.
        ApiUrls.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static <T> Object[] run(Request<T> request) {
        AtomicReference<Object[]> outcome = new AtomicReference<>();
        // The code returned by execute only shows whether the request started, so the callback's
        // own error is kept in the outcome and checked separately.
        assertEquals(ErrorCode.NONE, request.execute((data, error) -> outcome.set(new Object[]{data, error})));
        TestSupport.waitFor("the answer", () -> outcome.get() != null);
        return outcome.get();
    }

    private static <T> T result(Request<T> request) {
        Object[] outcome = run(request);
        assertEquals(ErrorCode.NONE, outcome[1]);
        // The cast is unchecked, so the caller's type parameter decides what the data is taken to
        // be.
        return (T) outcome[0];
    }

    @Test
    public void lookupBySourceAndId() {
        Place place = result(new PlaceRequest("yelp", "louvre-paris"));
        assertEquals("p2", place.getId());
        assertEquals("Louvre Museum", place.getName());
        assertEquals(2.337644, place.getLocation().getCoordinate().getLongitude(), 1e-9);
        assertEquals(980, place.getRatings().getCount());
        assertEquals(4.7, place.getRatings().getAverage(), 1e-9);
        // An unknown id still produces an answer, with NOT_FOUND in the error slot, so run is used
        // here instead of result.
        assertEquals(ErrorCode.NOT_FOUND, run(new PlaceRequest("yelp", "nowhere"))[1]);
    }

    @Test
    public void placeByItsAddress() {
        Place place = result(new PlaceRequest(ApiUrls.baseUrl + "places/v1/places/p3"));
        assertEquals("Brandenburg Gate", place.getName());
        assertEquals("Pariser Platz, 10117 Berlin, Germany", place.getLocation().getAddress().getText());
    }

    @Test
    public void nextMediaPage() {
        MediaCollectionPage<ImageMedia> first = result(new PlaceRequest("yelp", "eiffel-tower-paris")).getImageMedia();
        assertEquals(2, first.getItems().size());
        // The first page holds two images, and its next-page request fetches the third; the last
        // page then has no further request.
        MediaCollectionPage<ImageMedia> next = result(first.getNextPageRequest());
        assertEquals(1, next.getItems().size());
        assertEquals("/img/eiffel-3.jpg", ((ImageMedia) next.getItems().get(0)).getUrl());
        assertNull(next.getNextPageRequest());
    }

    @Test
    public void textSuggestionsNearestFirst() {
        GeoCoordinate nearCafe = new GeoCoordinate(48.8571, 2.2960);
        List<String> names = result(new TextSuggestionRequest("eiffel").setSearchCenter(nearCafe));
        // The suggestion nearer the search centre comes first. The second query shows that
        // matching ignores case and that the collection size limits the list to one name.
        assertEquals(Arrays.asList("Eiffel Café", "Eiffel Tower"), names);
        assertEquals(Arrays.asList("Eiffel Café"),
                result(new TextSuggestionRequest("EIFF").setSearchCenter(nearCafe).setCollectionSize(1)));
    }

    @Test
    public void reverseGeocodeGivesNearestAddress() {
        Address address = result(new ReverseGeocodeRequest(new GeoCoordinate(48.8584, 2.2946)));
        assertEquals("Champ de Mars, 75007 Paris, France", address.getText());
        // A point with no address nearby gives a null result with no error.
        assertNull(result(new ReverseGeocodeRequest(new GeoCoordinate(0, 0))));
    }
}

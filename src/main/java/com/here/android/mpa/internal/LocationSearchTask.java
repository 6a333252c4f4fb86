/*
 * Builds a reverse-geocode query URL, runs it on the AsyncTask thread pool, and parses the JSON
 * array answer into public Location objects. The call order is: construct, setSearchArea, then
 * send.
 */
package com.here.android.mpa.internal;

import android.net.Uri;
import android.os.AsyncTask;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.Location;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Reverse geocode: the locations within the search area, nearest first.
 */
abstract class LocationSearchTask extends AsyncRequestTask<Void, List<Location>> {

    private final Uri.Builder queryBuilder = Uri.parse(RequestConstants.REVERSE_GEOCODE_URL).buildUpon();

    LocationSearchTask(RequestType requestType) {
        addHeader("Accept-Language", RequestUtils.getAcceptLanguage());
    }

    void setSearchArea(GeoCoordinate center, int radius) {
        // Example: center 52.5, 13.4 with radius 100 gives in=52.5,13.4;r=100, and the Uri builder
        // encodes it. Calling this twice appends a second "in" parameter.
        queryBuilder.appendQueryParameter("in",
                center.getLatitude() + "," + center.getLongitude() + ";r=" + radius);
    }

    void send() {
        // The built URL string is the task's single argument, so any query parameter must be added
        // before this call.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, queryBuilder.toString());
    }

    @Override
    protected List<Location> parseResponse(byte[] result) {
        List<Location> locations = new ArrayList<Location>();
        for (LocationData data : JsonParser.getInstance().fromJson(
                new String(result, Charset.forName("UTF-8")), LocationData[].class)) {
            locations.add(LocationData.toLocation(data));
        }
        return locations;
    }

    @Override
    protected TaskFailure createTaskResult(byte[] result) {
        return null;
    }
}

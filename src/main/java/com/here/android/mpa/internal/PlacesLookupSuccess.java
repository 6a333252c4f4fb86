/*
 * Runnable posted when a key and value lookup succeeds; when run it hands the found place, the
 * request's listener and ErrorCode.NONE to the owner's deliverResult.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Place;

class PlacesLookupSuccess implements Runnable {

    final PlacesLookupRequest request;
    final Place place;

    PlacesLookupSuccess(PlacesLookupRequest request, Place place) {
        this.request = request;
        this.place = place;
    }

    @Override
    public void run() {
        request.owner.deliverResult(request.listener, place, ErrorCode.NONE);
    }
}

/*
 * Runnable posted when a by-id request succeeds; when run it passes the place, the request's
 * listener and ErrorCode.NONE to the owner's deliverResult.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Place;

class PlaceByIdSuccess implements Runnable {

    final PlaceByIdRequest request;
    final Place place;

    PlaceByIdSuccess(PlaceByIdRequest request, Place place) {
        this.request = request;
        this.place = place;
    }

    @Override
    public void run() {
        request.owner.deliverResult(request.listener, place, ErrorCode.NONE);
    }
}

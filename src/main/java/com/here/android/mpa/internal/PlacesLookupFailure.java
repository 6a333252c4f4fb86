/*
 * Runnable posted when a key and value lookup fails; when run it gives the owner's deliverResult a
 * null place and the failure's error code.
 */
package com.here.android.mpa.internal;

class PlacesLookupFailure implements Runnable {

    final PlacesLookupRequest request;
    final TaskFailure failure;

    PlacesLookupFailure(PlacesLookupRequest request, TaskFailure failure) {
        this.request = request;
        this.failure = failure;
    }

    @Override
    public void run() {
        request.owner.deliverResult(request.listener, null, failure.getErrorCode());
    }
}

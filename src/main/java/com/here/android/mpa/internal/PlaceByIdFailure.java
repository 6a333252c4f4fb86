/*
 * Carries a by-id request and its failure so that, when run, the owner's deliverResult receives a
 * null place and the failure's error code.
 */
package com.here.android.mpa.internal;

class PlaceByIdFailure implements Runnable {

    final PlaceByIdRequest request;
    final TaskFailure failure;

    PlaceByIdFailure(PlaceByIdRequest request, TaskFailure failure) {
        this.request = request;
        this.failure = failure;
    }

    @Override
    public void run() {
        request.owner.deliverResult(request.listener, null, failure.getErrorCode());
    }

}

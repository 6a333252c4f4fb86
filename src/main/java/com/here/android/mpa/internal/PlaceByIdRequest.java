/*
 * Runs a place lookup by id on behalf of a PlaceRequestImpl. When a result listener was given, it
 * posts a success or failure Runnable through MainThreadRunner, and that Runnable later hands the
 * outcome to the owner's deliverResult.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.ResultListener;

class PlaceByIdRequest extends SearchUrlRequest<Place> {

    final PlaceRequestImpl owner;
    final ResultListener listener;

    PlaceByIdRequest(final PlaceRequestImpl owner, final RequestType requestType,
                     final String placeId, final ResultListener listener) {
        super(requestType, placeId);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected void onSuccess(Place response) {
        // Without a listener the outcome is dropped and nothing is posted.
        if ((this.listener != null)) {
            MainThreadRunner.post(new PlaceByIdSuccess(this, response));
        }
    }

    @Override
    protected void onFailure(TaskFailure failure) {
        if ((this.listener != null)) {
            MainThreadRunner.post(new PlaceByIdFailure(this, failure));
        }
    }

}

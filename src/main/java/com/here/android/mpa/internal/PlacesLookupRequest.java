/*
 * Lookup task that finds a place by a key and value source id, which the owner adds after
 * construction. When a listener exists, it posts a success or failure Runnable through
 * MainThreadRunner, and that Runnable returns the outcome to the owner.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.ResultListener;

class PlacesLookupRequest extends SearchUrlRequest<Place> {

    final PlaceRequestImpl owner;
    final ResultListener listener;

    PlacesLookupRequest(PlaceRequestImpl owner, final RequestType type,
                        final ResultListener listener) {
        super(type);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected void onSuccess(Place response) {
        if ((this.listener != null)) {
            MainThreadRunner.post(new PlacesLookupSuccess(this, response));
        }
    }

    @Override
    protected void onFailure(TaskFailure failure) {
        if ((this.listener != null)) {
            MainThreadRunner.post(new PlacesLookupFailure(this, failure));
        }
    }
}

/*
 * Public place request that fetches one Place either by place id or by a key and value lookup,
 * depending on which constructor was used. executeSearch builds the matching SearchUrlRequest,
 * keeps it as the current task and starts it. That task later returns its outcome through this
 * object's deliverResult, and cancelSearch cancels whichever task was started last.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.PlaceRequest;
import com.here.android.mpa.search.ResultListener;

public class PlaceRequestImpl extends BaseRequest<Place> {

    static {
        ClassRegistry.register(PlaceRequest.class);
    }

    private static Converter<PlaceRequest, PlaceRequestImpl> wrapper;
    private static ObjectUnwrapper<PlaceRequest, PlaceRequestImpl> unwrapper;

    public static void setConverters(Converter<PlaceRequest, PlaceRequestImpl> wrapperConverter,
                                     ObjectUnwrapper<PlaceRequest, PlaceRequestImpl> unwrapperConverter) {
        wrapper = wrapperConverter;
        unwrapper = unwrapperConverter;
    }

    static PlaceRequest unwrap(PlaceRequestImpl placeRequestImpl) {
        // A null argument returns null without touching the unwrapper.
        return (placeRequestImpl != null) ? unwrapper.unwrap(placeRequestImpl) : null;
    }

    /**
     * Replaced on every executeSearch, so only the latest task can be cancelled.
     */
    private SearchUrlRequest<Place> task = null;

    private String lookupKey;
    private String lookupValue;

    /**
     * Ctor with placeId
     */
    public PlaceRequestImpl(String placeId) {
        super(RequestType.PLACE);
        id = placeId;
    }

    /**
     * Ctor with key,value pair
     */
    public PlaceRequestImpl(String key, String value) {
        super(RequestType.PLACES_LOOKUP);
        lookupKey = key;
        lookupValue = value;
    }

    @Override
    ErrorCode validate() {
        return ErrorCode.NONE;
    }

    @Override
    void executeSearch(ResultListener<Place> listener) {
        if ((requestType == RequestType.PLACES_LOOKUP)) {
            task = new PlacesLookupRequest(this, requestType, listener);
            // The lookup pair is attached as a source id after the task is built and before it
            // starts.
            task.addSourceId(lookupKey, lookupValue);
        } else {
            task = new PlaceByIdRequest(this, requestType, id, listener);
        }
        this.task.start();
    }

    @Override
    boolean cancelSearch() {
        if ((this.task != null)) {
            this.task.cancel(true);
        }
        // Returns true whether or not a task had been started.
        return true;
    }

}

/*
 * Holds the parameters a search is built with and fixes the order of steps. validate must return
 * NONE before executeSearch is reached, and cancel only forwards to the subclass.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.ResultListener;

import java.util.Map;

/**
 * Internal side of a public search request: execute validates, then runs the search; results
 * come back through deliverResult on the main thread.
 */
public abstract class BaseRequest<T> {

    RequestType requestType;
    String id;
    String url;
    GeoCoordinate locationContext;
    String queryText;
    /**
     * Stored as given, with no range check here.
     */
    int collectionSize;
    GeoBoundingBox mapViewport;
    /**
     * Extra request headers, kept for the subclass; nothing in this class reads them.
     */
    Map<String, String> customHeaders;

    BaseRequest(RequestType requestType) {
        this.requestType = requestType;
    }

    abstract ErrorCode validate();

    abstract void executeSearch(ResultListener<T> listener);

    abstract boolean cancelSearch();

    public ErrorCode execute(ResultListener<T> listener) {
        // When validation fails, no search runs and the listener is not called; the caller learns
        // of it only from the returned code.
        ErrorCode error = validate();
        if (error == ErrorCode.NONE) {
            executeSearch(listener);
        }
        // NONE here means the search has started, not that it has finished.
        return error;
    }

    public boolean cancel() {
        return cancelSearch();
    }

    /**
     * Calls the listener on the calling thread; this method does no thread switching itself.
     */
    void deliverResult(ResultListener<T> listener, T data, ErrorCode error) {
        listener.onCompleted(data, error);
    }

    public void setQueryText(String queryText) {
        this.queryText = queryText;
    }

    public void setLocationContext(GeoCoordinate locationContext) {
        this.locationContext = locationContext;
    }

    public void setCollectionSize(int collectionSize) {
        this.collectionSize = collectionSize;
    }
}

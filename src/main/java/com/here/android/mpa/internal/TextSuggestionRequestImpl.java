/*
 * Fetches text suggestions for a query. executeSearch builds a TEXT_SUGGEST SearchUrlRequest, adds
 * the position, query, size, viewport and custom headers set on this object, and submits it. The
 * anonymous request casts the parsed result to a list on success and, as on failure, posts
 * delivery to the main thread only when a listener exists. cancelSearch cancels only the most
 * recently created request.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.ResultListener;
import com.here.android.mpa.search.TextSuggestionRequest;

import java.util.List;

public class TextSuggestionRequestImpl extends BaseRequest<List<String>> {

    private SearchUrlRequest<List<String>> activeRequest = null;

    static {
        ClassRegistry.register(TextSuggestionRequest.class);
    }

    public TextSuggestionRequestImpl() {
        super(RequestType.TEXT_SUGGEST);

    }

    @Override
    ErrorCode validate() {
        // No field is required, so every request passes validation.
        return ErrorCode.NONE;
    }

    @Override
    void executeSearch(final ResultListener<List<String>> listener) {
        // Raw type, so onSuccess receives Object and casts it to List; the TEXT_SUGGEST
        // constructor has already added credentials and the Accept-Language header.
        activeRequest = new SearchUrlRequest(requestType) {
            @Override
            protected void onSuccess(Object result) {
                deliverList((List)result);
            }

            protected void deliverList(final List<String> results) {
                if (listener != null) {
                    MainThreadRunner.post(new Runnable() {
                        @Override
                        public void run() {
                            deliverResult(listener, results, ErrorCode.NONE);
                        }
                    });
                }
            }

            @Override
            protected void onFailure(final TaskFailure failure) {
                if (listener != null) {
                    MainThreadRunner.post(new Runnable() {
                        @Override
                        public void run() {
                            deliverResult(listener, null, failure.getErrorCode());
                        }
                    });
                }
            }
        };

        activeRequest.addAtCoordinate(locationContext);
        activeRequest.addQuery(queryText);
        activeRequest.addSize(collectionSize);
        activeRequest.addViewport(mapViewport);
        activeRequest.addHeaders(customHeaders);
        activeRequest.submit();
    }

    @Override
    boolean cancelSearch() {
        if (activeRequest != null) {
            activeRequest.cancel(true);
        }
        // Returns true even when no request was ever started.
        return true;
    }
}

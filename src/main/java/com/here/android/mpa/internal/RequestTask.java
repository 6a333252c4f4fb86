/*
 * Performs one media collection page fetch through SearchUrlRequest and reports the outcome to the
 * owning MediaCollectionPageTask via MainThreadRunner. On success it passes the page with
 * ErrorCode.NONE. On failure it passes a null page with the failure's error code. When the
 * listener is null, nothing is posted in either case.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.MediaCollectionPage;
import com.here.android.mpa.search.ResultListener;

class RequestTask<T>
    extends SearchUrlRequest<MediaCollectionPage<T>>
{
    final MediaCollectionPageTask<T> owner;
    final ResultListener<MediaCollectionPage<T>> listener;

    RequestTask(MediaCollectionPageTask<T> owner, RequestType type, String params, ResultListener<MediaCollectionPage<T>> listener)
    {
        super(type, params);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected void onSuccess(final MediaCollectionPage<T> page)
    {
        if (listener != null)
        {
            // Delivery is posted through MainThreadRunner rather than made directly from this
            // callback. The page parameter is final so that the runnable can capture it.
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                  owner.deliverResult(listener, page, ErrorCode.NONE);
                }
                
            });
        }
    }

    @Override
    protected void onFailure(final TaskFailure failure)
    {
        if (listener != null)
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                owner.deliverResult(listener, null, failure.getErrorCode());
                }
                
            });
    }
}

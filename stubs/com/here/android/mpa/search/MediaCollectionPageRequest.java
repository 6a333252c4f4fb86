// Stand-in for the HERE SDK's MediaCollectionPageRequest: fetches another page of a place's media.
package com.here.android.mpa.search;

import com.here.android.mpa.internal.BaseRequest;
import com.here.android.mpa.internal.MediaCollectionPageTask;

public class MediaCollectionPageRequest<T> extends Request<MediaCollectionPage<T>> {
    static {
        MediaCollectionPageTask.setConverters(request -> (MediaCollectionPageTask<?>) (BaseRequest<?>) request.impl,
                task -> new MediaCollectionPageRequest(task));
    }

    private MediaCollectionPageRequest(BaseRequest<MediaCollectionPage<T>> impl) {
        super(impl);
    }
}

/*
 * One shared factory that turns a media page address and a media type into a page request built
 * around a new page task.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.Media;
import com.here.android.mpa.search.MediaCollectionPageRequest;

final class RequestFactory {
    private static final RequestFactory INSTANCE = new RequestFactory();

    static RequestFactory getInstance() {
        return INSTANCE;
    }

    // No page address (first or last page): no request.
    MediaCollectionPageRequest<?> createMediaPageRequest(String url, Media.Type type) {
        return url == null ? null : MediaCollectionPageTask.toRequest(new MediaCollectionPageTask<Object>(type, url));
    }
}

/*
 * Fetches one media collection page from a URL, as a BaseRequest whose request type is derived
 * from the page's media type. executeSearch creates a RequestTask for the stored URL and starts
 * it, and keeps it so that cancelSearch can cancel it. validate accepts every task. A static
 * converter pair installed by setConverters maps tasks back to public MediaCollectionPageRequest
 * objects, and toRequest needs it set first.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Media;
import com.here.android.mpa.search.MediaCollectionPage;
import com.here.android.mpa.search.MediaCollectionPageRequest;
import com.here.android.mpa.search.ResultListener;

public class MediaCollectionPageTask<T>
    extends BaseRequest<MediaCollectionPage<T>>
{

    static
    {
        ClassRegistry.register(MediaCollectionPageRequest.class);
    }

    private static Converter<MediaCollectionPageRequest<?>, MediaCollectionPageTask<?>> requestMapper;
    private static ObjectUnwrapper<MediaCollectionPageRequest<?>, MediaCollectionPageTask<?>> requestReverseMapper;

    public static void setConverters(Converter<MediaCollectionPageRequest<?>, MediaCollectionPageTask<?>> fromRequest,
                                     ObjectUnwrapper<MediaCollectionPageRequest<?>, MediaCollectionPageTask<?>> fromTask)
    {
        MediaCollectionPageTask.requestMapper = fromRequest;
        MediaCollectionPageTask.requestReverseMapper = fromTask;
    }

    static MediaCollectionPageRequest<?> toRequest(MediaCollectionPageTask<?> object)
    {
        return object != null ? requestReverseMapper.unwrap(object) : null;
    }

    /**
     * This is null until executeSearch runs. Each call to executeSearch replaces it with a new
     * RequestTask.
     */
    private SearchUrlRequest<MediaCollectionPage<T>> task = null;

    MediaCollectionPageTask(Media.Type type, String url)
    {
        super(toRequestType(type));
        // The URL goes into the inherited field after the super constructor runs. executeSearch
        // later reads that field to build the RequestTask.
        super.url = url;
    }

    private static RequestType toRequestType(Media.Type type)
    {
        // Media types without a case below, such as UNKNOWN, keep RequestType.UNKNOWN. A null type
        // throws when the switch evaluates it.
        RequestType requestType = RequestType.UNKNOWN;
        switch (type)
        {
        case EDITORIAL:
            requestType = RequestType.MEDIA_EDITORIAL_COLLECTION_PAGE;
            break;
        case IMAGE:
            requestType = RequestType.MEDIA_IMAGE_COLLECTION_PAGE;
            break;
        case RATING:
            requestType = RequestType.MEDIA_RATING_COLLECTION_PAGE;
            break;
        case REVIEW:
            requestType = RequestType.MEDIA_REVIEW_COLLECTION_PAGE;
            break;
        default:
            break;
        }
        return requestType;
    }

    @Override
    boolean cancelSearch()
    {
        // If executeSearch has not run yet, nothing is cancelled. True is returned whether or not
        // a task existed.
        if (task != null)
            task.cancel(true);

        return true;
    }

    @Override
    void executeSearch(ResultListener<MediaCollectionPage<T>> listener)
    {
        task = new RequestTask<T>(this, requestType, url, listener);
        task.start();
    }

    @Override
    ErrorCode validate()
    {
        return ErrorCode.NONE;
    }
}

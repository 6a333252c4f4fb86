/*
 * Holds one page of a media collection as parsed from JSON and translates between it and the
 * public MediaCollectionPage type. The page carries the available count, the offset, its items and
 * the URLs of the neighbouring pages. Translation goes through two static hooks that setConverters
 * installs. fromPage, toPage and the cross-type branch of equals depend on them, so setConverters
 * must run before any of these. getMedia turns each item into a public Media after stamping it
 * with this page's media type. getNextRequest and getPreviousRequest build follow-up requests from
 * the stored URLs and that same media type.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;
import com.here.android.mpa.search.Media;
import com.here.android.mpa.search.MediaCollectionPage;
import com.here.android.mpa.search.MediaCollectionPageRequest;

import java.util.ArrayList;
import java.util.List;

public class MediaCollectionPageData<T>
{
    static
    {
        ClassRegistry.register(MediaCollectionPage.class);
    }

    /**
     * These are static, so one converter pair serves every instance and every type argument. Both
     * stay null until setConverters is called.
     */
    private static Converter<MediaCollectionPage<?>, MediaCollectionPageData<?>> pageToData;
    private static ObjectUnwrapper<MediaCollectionPage<?>, MediaCollectionPageData<?>> dataToPage;

    public static void setConverters(Converter<MediaCollectionPage<?>, MediaCollectionPageData<?>> fromPage,
                                     ObjectUnwrapper<MediaCollectionPage<?>, MediaCollectionPageData<?>> fromData)
    {
        MediaCollectionPageData.pageToData = fromPage;
        MediaCollectionPageData.dataToPage = fromData;
    }

    static MediaCollectionPageData<?> fromPage(MediaCollectionPage<?> object)
    {
        return pageToData.convert(object);
    }

    /**
     * A null page data maps to null without touching the unwrapper. fromPage has no such guard and
     * hands its argument straight to the converter.
     */
    static MediaCollectionPage<?> toPage(MediaCollectionPageData<?> object)
    {
        return object != null ? dataToPage.unwrap(object) : null;
    }

    @SerializedName("available")
    protected int available = 0;
    @SerializedName("create")
    protected PageLink createLink;
    @SerializedName("items")
    protected List<MediaData<T>> items = new ArrayList<MediaData<T>>();
    @SerializedName("next")
    protected String nextUrl;
    @SerializedName("offset")
    protected int offset = 0;
    @SerializedName("previous")
    protected String previousUrl;

    /**
     * This field has no JSON key mapping here. The constructor sets it, and it decides both the
     * request type for neighbouring pages and the type stamped on each item in getMedia.
     */
    protected Media.Type mediaType = Media.Type.UNKNOWN;

    protected MediaCollectionPageData(Media.Type mediaType)
    {
        this.mediaType = mediaType;
    }

    public final Media.Type getMediaType()
    {
        return mediaType;
    }

    public final int getAvailable()
    {
        return available;
    }

    public final int getOffset()
    {
        return offset;
    }

    public final MediaCollectionPageRequest<T> getNextRequest()
    {
        // The unchecked cast assumes the factory returns a request for this page's element type.
        // nextUrl is passed as is, even when null.
        return (MediaCollectionPageRequest<T>) RequestFactory.getInstance().createMediaPageRequest(nextUrl, mediaType);
    }

    public final MediaCollectionPageRequest<T> getPreviousRequest()
    {
        return (MediaCollectionPageRequest<T>) RequestFactory.getInstance().createMediaPageRequest(previousUrl, mediaType);
    }

    public final List<Media> getMedia()
    {
        ArrayList<Media> output = new ArrayList<Media>();
        // Iteration holds the lock on the items list, so code that synchronizes on the same list
        // cannot change it mid-loop. The returned list is a new ArrayList, so adding to or
        // removing from it leaves items untouched.
        synchronized (items)
        {
            for (MediaData<T> item : items)
            {
                // This overwrites the stored item's own media type before conversion, so the
                // converter always sees the page's type.
                item.setMediaType(mediaType);
                output.add(MediaData.toMedia(item));
            }
        }
        return output;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + available;
        result = prime * result + ((createLink == null) ? 0 : createLink.hashCode());
        // An empty list hashes to 0, the same as null. This matches equals, which treats null and
        // empty items alike.
        result = prime * result + ((items == null || items.isEmpty()) ? 0 : items.hashCode());
        result = prime * result + ((mediaType == null) ? 0 : mediaType.hashCode());
        result = prime * result + ((nextUrl == null) ? 0 : nextUrl.hashCode());
        result = prime * result + offset;
        result = prime * result + ((previousUrl == null) ? 0 : previousUrl.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean result = false;
        if (this == obj)
        {
            result = true;
        }
        else if (obj == null)
        {
            result = false;
        }
        else
        {
            MediaCollectionPageData<?> compare;
            // Besides an object of this exact class, a public MediaCollectionPage is accepted. It
            // is first converted through fromPage, so that branch needs the converters installed.
            if (getClass() == obj.getClass())
            {
                compare = (MediaCollectionPageData<?>) obj;
            }
            else if (MediaCollectionPage.class == obj.getClass())
            {
                compare = MediaCollectionPageData.fromPage((MediaCollectionPage<?>) obj);
            }
            else
            {
                return false;
            }

            if (available != compare.available)
            {
                return false;
            }
            if (createLink == null)
            {
                if (compare.createLink != null)
                {
                    return false;
                }
            }
            else if (!createLink.equals(compare.createLink))
            {
                return false;
            }
            // Null and empty item lists are equal to each other. Two non-null lists fall through
            // to List.equals, which compares the items pairwise in order.
            if (items == null)
            {
                if (compare.items != null && !compare.items.isEmpty())
                {
                    return false;
                }
            }
            else if (compare.items == null)
            {
                if (!items.isEmpty())
                {
                    return false;
                }
            }
            else if (!items.equals(compare.items))
            {
                return false;
            }
            // mediaType is an enum, so reference comparison is exact here.
            if (mediaType != compare.mediaType)
            {
                return false;
            }
            if (nextUrl == null)
            {
                if (compare.nextUrl != null)
                {
                    return false;
                }
            }
            else if (!nextUrl.equals(compare.nextUrl))
            {
                return false;
            }
            if (offset != compare.offset)
            {
                return false;
            }
            if (previousUrl == null)
            {
                if (compare.previousUrl != null)
                {
                    return false;
                }
            }
            else if (!previousUrl.equals(compare.previousUrl))
            {
                return false;
            }
            result = true;
        }
        return result;
    }
}

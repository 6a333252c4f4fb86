// Stand-in for the HERE SDK's MediaCollectionPage: one page of a place's media.
package com.here.android.mpa.search;

import com.here.android.mpa.internal.MediaCollectionPageData;

import java.util.List;

public class MediaCollectionPage<T> {
    static {
        MediaCollectionPageData.setConverters(page -> page.data, MediaCollectionPage::new);
    }

    private final MediaCollectionPageData<?> data;

    private MediaCollectionPage(MediaCollectionPageData<?> data) {
        this.data = data;
    }

    public List<Media> getItems() {
        return data.getMedia();
    }

    public MediaCollectionPageRequest<T> getNextPageRequest() {
        return (MediaCollectionPageRequest<T>) data.getNextRequest();
    }
}

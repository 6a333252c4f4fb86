// Stand-in for the HERE SDK's Media: one media item of a place, of the kind its data names.
package com.here.android.mpa.search;

import com.here.android.mpa.internal.MediaData;

public class Media {
    public enum Type { UNKNOWN, EDITORIAL, IMAGE, RATING, REVIEW }

    static {
        MediaData.setConverters(media -> media.data, Media::create);
    }

    final MediaData<?> data;

    Media(MediaData<?> data) {
        this.data = data;
    }

    private static Media create(MediaData<?> data) {
        switch (data.getMediaType()) {
        case EDITORIAL:
            return new EditorialMedia(data);
        case IMAGE:
            return new ImageMedia(data);
        case RATING:
            return new RatingMedia(data);
        case REVIEW:
            return new ReviewMedia(data);
        default:
            return new Media(data);
        }
    }

    public Type getType() {
        return data.getMediaType();
    }

    public SupplierLink getSupplier() {
        return data.getSupplier();
    }
}

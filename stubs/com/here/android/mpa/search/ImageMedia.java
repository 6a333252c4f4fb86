// Stand-in for the HERE SDK's ImageMedia: an image of a place.
package com.here.android.mpa.search;

import com.here.android.mpa.internal.MediaData;

public class ImageMedia extends Media {
    ImageMedia(MediaData<?> data) {
        super(data);
    }

    public String getUrl() {
        return data.getSrc();
    }
}

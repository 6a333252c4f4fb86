// Stand-in for the HERE SDK's ReviewMedia.
package com.here.android.mpa.search;

import com.here.android.mpa.internal.MediaData;

public class ReviewMedia extends Media {
    ReviewMedia(MediaData<?> data) {
        super(data);
    }
}

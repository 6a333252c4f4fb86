// Stand-in for the HERE SDK's EditorialMedia.
package com.here.android.mpa.search;

import com.here.android.mpa.internal.MediaData;

public class EditorialMedia extends Media {
    EditorialMedia(MediaData<?> data) {
        super(data);
    }
}

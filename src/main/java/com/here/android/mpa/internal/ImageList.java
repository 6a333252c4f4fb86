/*
 * A media page of image media, tagged IMAGE for the shared page base.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.ImageMedia;
import com.here.android.mpa.search.Media;

class ImageList extends MediaCollectionPageData<ImageMedia> {
    public ImageList() {
        super(Media.Type.IMAGE);
    }
}

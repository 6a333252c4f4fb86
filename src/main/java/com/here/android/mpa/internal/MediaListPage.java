/*
 * A media page of rating media, tagged RATING for the shared page base.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.Media;
import com.here.android.mpa.search.RatingMedia;

class MediaListPage extends MediaCollectionPageData<RatingMedia> {
    public MediaListPage() {
        super(Media.Type.RATING);
    }
}

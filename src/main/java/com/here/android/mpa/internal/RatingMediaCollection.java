/*
 * Media collection page fixed to the rating media type by its constructor.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.Media;
import com.here.android.mpa.search.RatingMedia;

class RatingMediaCollection extends MediaCollectionPageData<RatingMedia> {

   public RatingMediaCollection() {
        super(Media.Type.RATING);
    }
}

/*
 * Review collection page data whose constructor sets the media type to REVIEW.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.Media.Type;
import com.here.android.mpa.search.ReviewMedia;

class ReviewMediaPage extends MediaCollectionPageData<ReviewMedia> {
    public ReviewMediaPage() {
        super(Type.REVIEW);
    }
}

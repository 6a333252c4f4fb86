/*
 * Review media data whose only constructor passes the REVIEW media type to MediaData.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.Media.Type;
import com.here.android.mpa.search.ReviewMedia;

public class PublicReviewMediaPage extends MediaData<ReviewMedia>{
    public PublicReviewMediaPage() {
        super(Type.REVIEW);
    }
}

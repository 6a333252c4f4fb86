/*
 * A media page of untyped media, tagged UNKNOWN for the shared page base.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.Media;

class GenericMediaPage extends MediaCollectionPageData<Media> {
    public GenericMediaPage() {
        super(Media.Type.UNKNOWN);
    }
}

/*
 * A media page whose items are editorial media; the constructor passes the EDITORIAL type to the
 * shared page base.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.EditorialMedia;
import com.here.android.mpa.search.Media;

class EditorialList extends MediaCollectionPageData<EditorialMedia> {
    public EditorialList() {
        super(Media.Type.EDITORIAL);
    }
}

// Stand-in for the HERE SDK's PlaceRequest: fetches a place by its link, or by a source and id.
package com.here.android.mpa.search;

import com.here.android.mpa.internal.PlaceRequestImpl;

public class PlaceRequest extends Request<Place> {
    public PlaceRequest(String placeHref) {
        super(new PlaceRequestImpl(placeHref));
    }

    public PlaceRequest(String source, String id) {
        super(new PlaceRequestImpl(source, id));
    }
}

// Stand-in for the HERE SDK's ReverseGeocodeRequest: the address at a coordinate.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.internal.ReverseGeocodeRequestImpl;

public class ReverseGeocodeRequest extends Request<Address> {
    public ReverseGeocodeRequest(GeoCoordinate location) {
        super(new ReverseGeocodeRequestImpl());
        impl.setLocationContext(location);
    }
}

// Stand-in for the HERE SDK's Place: the details of one place, read from the internal PlaceData.
package com.here.android.mpa.search;

import com.here.android.mpa.internal.PlaceData;

public class Place {
    static {
        PlaceData.setConverters(place -> place.data, Place::new);
    }

    private final PlaceData data;

    private Place(PlaceData data) {
        this.data = data;
    }

    public String getId() {
        return data.getPlaceId();
    }

    public String getName() {
        return data.getName();
    }

    public Location getLocation() {
        return data.getLocation();
    }

    public Ratings getRatings() {
        return data.getRatings();
    }

    public MediaCollectionPage<ImageMedia> getImageMedia() {
        return data.getImageMedia();
    }
}

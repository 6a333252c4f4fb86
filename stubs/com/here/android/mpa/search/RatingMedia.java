// Stand-in for the HERE SDK's RatingMedia: a supplier's rating count and average.
package com.here.android.mpa.search;

import com.here.android.mpa.internal.MediaData;

public class RatingMedia extends Media {
    RatingMedia(MediaData<?> data) {
        super(data);
    }

    public int getCount() {
        return data.getCount();
    }

    public double getAverage() {
        return data.getAverage();
    }
}

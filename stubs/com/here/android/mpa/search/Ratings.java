// Stand-in for the HERE SDK's Ratings: a rating count and average.
package com.here.android.mpa.search;

import com.here.android.mpa.internal.RatingsData;

public class Ratings {
    static {
        RatingsData.setConverters(ratings -> ratings.data, Ratings::new);
    }

    private final RatingsData data;

    private Ratings(RatingsData data) {
        this.data = data;
    }

    public int getCount() {
        return data.getCount();
    }

    public double getAverage() {
        return data.getAverage();
    }
}

/*
 * Holds a rating count and average, either read from JSON or built in code, and converts to and
 * from the public Ratings type through a converter pair that setConverters installs. Equality
 * compares both values and also accepts a Ratings by wrapping it first.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;
import com.here.android.mpa.search.Ratings;

public class RatingsData {
    @SerializedName("average")
    private Double average;
    @SerializedName("count")
    private Integer count;

    /**
     * These stay null until setConverters runs; wrap, unwrap of a non-null value and equals
     * against a Ratings all need them.
     */
    private static Converter<Ratings, RatingsData> wrapper;
    private static ObjectUnwrapper<Ratings, RatingsData> unwrapper;

    public static void setConverters(Converter<Ratings, RatingsData> wrapperConverter,
                                     ObjectUnwrapper<Ratings, RatingsData> objectUnwrapper) {
        wrapper = wrapperConverter;
        unwrapper = objectUnwrapper;
    }

    static RatingsData wrap(Ratings ratings) {
        return wrapper.convert(ratings);
    }

    static Ratings unwrap(RatingsData ratingsData) {
        // A null argument returns null without touching the unwrapper.
        return (ratingsData != null) ? unwrapper.unwrap(ratingsData) : null;
    }

    static {
        ClassRegistry.register(Ratings.class);
    }

    /**
     * The arguments are boxed, so an instance built here always has both values set;
     * PlaceData.getRatings builds one with 0 and 0 as its default.
     */
    RatingsData(int cnt, double avg) {
        count = cnt;
        average = avg;
    }

    /**
     * Unboxes the stored value, so this getter and getCount both need a non-null field.
     */
    public final double getAverage() {
        return this.average;
    }

    public final int getCount() {
        return this.count;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((average == null) ? 0 : average.hashCode());
        result = prime * result + ((count == null) ? 0 : count.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if ((this == obj)) {
            return true;
        }
        if ((obj == null)) {
            return false;
        }
        RatingsData other;
        if ((getClass() == obj.getClass())) {
            other = (RatingsData) obj;
        } else if ((Ratings.class == obj.getClass())) {
            // A Ratings is turned into a RatingsData by the installed wrapper and then compared
            // value by value.
            other = RatingsData.wrap((Ratings) obj);
        } else {
            return false;
        }
        // The boxed values compare by equals, so a null field matches only null.
        if ((this.average == null)) {
            if ((other.average != null)) {
                return false;
            }
        } else if (!this.average.equals(other.average)) {
            return false;
        }
        if ((this.count == null)) {
            if ((other.count != null)) {
                return false;
            }
        } else if (!this.count.equals(other.count)) {
            return false;
        }
        return true;
    }
}

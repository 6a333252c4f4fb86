/*
 * Supplies Gson with a new ReviewMediaPage, whose constructor sets the REVIEW media type, whenever
 * JsonParser deserializes that class; SearchUrlRequest asks for it on review collection pages.
 */
package com.here.android.mpa.internal;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Creator of ReviewMediaPage correctly used by JsonParser.getInstance().fromJson(json, ReviewMediaPage.class) operation
 */
class ReviewMediaCreator implements InstanceCreator{

    @Override
    public Object createInstance(Type desiredType) {
        return createReviewMedia(desiredType);
    }

    public ReviewMediaPage createReviewMedia(Type desiredType) {
        return new ReviewMediaPage();
    }
}

/*
 * Returns a new PublicReviewMediaPage to Gson whenever JsonParser needs one during
 * deserialization, so the page comes from its constructor, which sets the REVIEW media type,
 * before its fields are filled.
 */
package com.here.android.mpa.internal;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Creator of PublicReviewMediaPage correctly used by JsonParser.getInstance().fromJson(json, PublicReviewMediaPage.class) operation
 */
class PublicReviewMediaCreator implements InstanceCreator{

    @Override
    public Object createInstance(Type desiredType) {
        return createPublicReviewMedia(desiredType);
    }

    public PublicReviewMediaPage createPublicReviewMedia(Type desiredType) {
        return new PublicReviewMediaPage();
    }
}

/*
 * Gives Gson a new MediaListPage, built by its no-argument constructor, whenever JsonParser
 * deserializes that type; createInstance ignores the requested Type and calls createRatingMedia.
 */
package com.here.android.mpa.internal;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Creator of MediaListPage correctly used by JsonParser.getInstance().fromJson(json, MediaListPage.class) operation
 */
class RatingMediaCreator implements InstanceCreator{

    @Override
    public Object createInstance(Type desiredType) {
        return createRatingMedia(desiredType);
    }

    public MediaListPage createRatingMedia(Type desiredType) {
        return new MediaListPage();
    }
}

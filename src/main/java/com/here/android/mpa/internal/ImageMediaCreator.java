/*
 * Hands Gson a new ImageList built by its no-argument constructor whenever JsonParser deserializes
 * that type; createInstance ignores the requested Type and delegates to createImageMedia.
 */
package com.here.android.mpa.internal;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Creator of ImageList correctly used by JsonParser.getInstance().fromJson(json, ImageList.class) operation
 */
class ImageMediaCreator implements InstanceCreator{

    @Override
    public Object createInstance(Type desiredType) {
        return createImageMedia(desiredType);
    }

    public ImageList createImageMedia(Type desiredType) {
        return new ImageList();
    }
}

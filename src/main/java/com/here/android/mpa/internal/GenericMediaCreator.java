/*
 * Gives Gson a new GenericMediaPage, built through its no-argument constructor, each time
 * JsonParser deserializes that type; createInstance ignores the requested Type and delegates to
 * createGenericMedia.
 */
package com.here.android.mpa.internal;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Creator of GenericMediaPage correctly used by JsonParser.getInstance().fromJson(json, GenericMediaPage.class) operation
 */
class GenericMediaCreator implements InstanceCreator{

    @Override
    public Object createInstance(Type desiredType) {
        return createGenericMedia(desiredType);
    }

    public GenericMediaPage createGenericMedia(Type desiredType) {
        return new GenericMediaPage();
    }
}

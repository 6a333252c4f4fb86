/*
 * Supplies Gson with a fresh EditorialList whenever it must build that type during
 * deserialization; JsonParser registers it, and Gson then fills the object's fields from the JSON.
 */
package com.here.android.mpa.internal;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Creator of EditorialList correctly used by JsonParser.getInstance().fromJson(json, EditorialList.class) operation
 */
class EditorialMediaCreator implements InstanceCreator{

    @Override
    public Object createInstance(Type desiredType) {
        return createEditorialMedia(desiredType);
    }

    public EditorialList createEditorialMedia(Type desiredType) {
        return new EditorialList();
    }
}

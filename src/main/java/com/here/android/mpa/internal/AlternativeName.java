package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;

/** A name of a place in one language; the language is the key. */
final class AlternativeName {
    @SerializedName("language")
    private String key;
    @SerializedName("name")
    private String name;

    String getKey() {
        return key;
    }

    String getName() {
        return name;
    }
}

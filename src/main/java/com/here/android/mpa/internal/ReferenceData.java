package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The id of a place at another source, and all its ids there. */
final class ReferenceData {
    @SerializedName("id")
    private String value;
    @SerializedName("ids")
    private List<String> values = new ArrayList<String>();

    String getValue() {
        return NullableStrings.orEmpty(value);
    }

    List<String> getValues() {
        return values != null ? values : new ArrayList<String>();
    }
}

/*
 * Gson reads label and text from the JSON, while the key is set by a caller through setKey.
 * toExtendedAttribute turns the three values into the public attribute.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;
import com.here.android.mpa.search.ExtendedAttribute;

final class ExtendedAttributeData {
    @SerializedName("label")
    private String label;
    @SerializedName("text")
    private String text;
    private String key;

    void setKey(String key) {
        this.key = key;
    }

    static ExtendedAttribute toExtendedAttribute(ExtendedAttributeData d) {
        // A null input gives null. A key never set stays null in the attribute.
        return d == null ? null : new ExtendedAttribute(d.key, d.label, d.text);
    }
}

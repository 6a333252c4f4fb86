// Stand-in for the HERE SDK's ExtendedAttribute: a keyed, labelled text about a place.
package com.here.android.mpa.search;

public class ExtendedAttribute {
    private final String key;
    private final String label;
    private final String text;

    public ExtendedAttribute(String key, String label, String text) {
        this.key = key;
        this.label = label;
        this.text = text;
    }
}

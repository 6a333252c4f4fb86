// Stand-in for the HERE SDK's Address: the address written as one text.
package com.here.android.mpa.search;

public class Address {
    private final String text;

    public Address(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

// Stand-in for the HERE SDK's Category: a place category's id and name.
package com.here.android.mpa.search;

public class Category {
    private final String id;
    private final String name;

    public Category(String id, String name) {
        this.id = id;
        this.name = name;
    }
}

// Stand-in for the HERE SDK's links: a linked resource's id, title and address.
package com.here.android.mpa.search;

public abstract class Link {
    private final String id;
    private final String title;
    private final String href;

    Link(String id, String title, String href) {
        this.id = id;
        this.title = title;
        this.href = href;
    }

    public String getId() {
        return id;
    }
}

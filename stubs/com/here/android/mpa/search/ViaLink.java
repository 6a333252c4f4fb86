// Stand-in for the HERE SDK's ViaLink.
package com.here.android.mpa.search;

public class ViaLink extends Link {
    public ViaLink(String id, String title, String href) {
        super(id, title, href);
    }
}

// Stand-in for the HERE SDK's DiscoveryLink.
package com.here.android.mpa.search;

public class DiscoveryLink extends Link {
    public DiscoveryLink(String id, String title, String href) {
        super(id, title, href);
    }
}

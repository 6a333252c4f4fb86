// Stand-in for the HERE SDK's UserLink.
package com.here.android.mpa.search;

public class UserLink extends Link {
    public UserLink(String id, String title, String href) {
        super(id, title, href);
    }
}

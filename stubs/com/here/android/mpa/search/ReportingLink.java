// Stand-in for the HERE SDK's ReportingLink.
package com.here.android.mpa.search;

public class ReportingLink extends Link {
    public ReportingLink(String id, String title, String href) {
        super(id, title, href);
    }
}

// Stand-in for the HERE SDK's SupplierLink.
package com.here.android.mpa.search;

public class SupplierLink extends Link {
    public SupplierLink(String id, String title, String href) {
        super(id, title, href);
    }
}

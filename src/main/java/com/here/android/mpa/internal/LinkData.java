/*
 * Gson target for a link with id, title and href. Its static converters each build one public link
 * type from the same three values, and each returns null for null input. Two links are equal when
 * all three values are equal.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;
import com.here.android.mpa.search.DiscoveryLink;
import com.here.android.mpa.search.ReportingLink;
import com.here.android.mpa.search.SupplierLink;
import com.here.android.mpa.search.UserLink;
import com.here.android.mpa.search.ViaLink;

import java.util.Objects;

final class LinkData {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("href")
    private String href;

    static SupplierLink toSupplierLink(LinkData d) {
        return d == null ? null : new SupplierLink(d.id, d.title, d.href);
    }

    static ViaLink toViaLink(LinkData d) {
        return d == null ? null : new ViaLink(d.id, d.title, d.href);
    }

    static UserLink toUserLink(LinkData d) {
        return d == null ? null : new UserLink(d.id, d.title, d.href);
    }

    static DiscoveryLink toDiscoveryLink(LinkData d) {
        return d == null ? null : new DiscoveryLink(d.id, d.title, d.href);
    }

    static ReportingLink toReportingLink(LinkData d) {
        return d == null ? null : new ReportingLink(d.id, d.title, d.href);
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals lets any of the three values be null on either side.
        return o instanceof LinkData && Objects.equals(id, ((LinkData) o).id)
                && Objects.equals(title, ((LinkData) o).title) && Objects.equals(href, ((LinkData) o).href);
    }

    @Override
    public int hashCode() {
        // This hashes the same three values equals compares, so equal links land in the same hash
        // bucket.
        return Objects.hash(id, title, href);
    }
}

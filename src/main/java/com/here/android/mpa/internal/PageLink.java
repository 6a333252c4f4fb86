package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;

/** Where a new media item of a page's kind can be created. */
final class PageLink {
    @SerializedName("href")
    private String href;
}

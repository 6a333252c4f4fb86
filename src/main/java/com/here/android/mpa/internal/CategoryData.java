/*
 * Gson-mapped id and title of a category, which toCategory turns into the public Category, passing
 * null through.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;
import com.here.android.mpa.search.Category;

final class CategoryData {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;

    static Category toCategory(CategoryData d) {
        return d == null ? null : new Category(d.id, d.title);
    }
}

/*
 * Gson fills the items list from a response, and getItems turns each item into a public Category
 * with CategoryData.toCategory.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;
import com.here.android.mpa.search.Category;

import java.util.ArrayList;
import java.util.List;

final class PlaceListData {
    @SerializedName("items")
    private List<CategoryData> items = new ArrayList<CategoryData>();

    /**
     * Builds a new list on each call, in stored order, so callers cannot change the held items
     * through it.
     */
    List<Category> getItems() {
        List<Category> result = new ArrayList<Category>();
        for (CategoryData item : items) {
            result.add(CategoryData.toCategory(item));
        }
        return result;
    }
}

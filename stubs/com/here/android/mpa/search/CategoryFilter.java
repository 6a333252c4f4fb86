// Stand-in for the HERE SDK's CategoryFilter: category ids, sent comma-separated.
package com.here.android.mpa.search;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilter {
    private final List<String> ids = new ArrayList<>();

    public CategoryFilter add(String id) {
        ids.add(id);
        return this;
    }

    @Override
    public String toString() {
        return TextUtils.join(",", ids);
    }
}

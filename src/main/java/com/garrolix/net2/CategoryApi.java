/*
 * Thin front for a SourceMerger held as a RequestApi: reads its items and cursor, and adds or
 * removes KeyedValue entries, with no state of its own.
 */
package com.garrolix.net2;

import com.app.api.SourceMerger;
import com.callback.KeyedValue;
import com.garrolix.model.ConfigInfo;
import com.garrolix.net.RequestApi;

import java.util.LinkedHashMap;

/**
 * 话题分类相关API
 */
public class CategoryApi {
    private RequestApi api;

    public CategoryApi() {
        api = new SourceMerger();
    }

    public LinkedHashMap<String, ConfigInfo> getCategories() {
        // Unchecked cast: if getItems returns another map type, this throws ClassCastException
        // here.
        return (LinkedHashMap<String, ConfigInfo>) api.getItems();
    }

    public void addCategory(KeyedValue values) {
        api.addSource(values);
    }

    public String getCategoryName() {
        return api.getCursor();
    }

    public void removeCategory(KeyedValue item) {
        api.removeSource(item);
    }
}

/*
 * Search calls that return nothing directly; each result comes through a raw Callback. fetchByMode
 * and fetchByKey take mode and begin in different parameter orders.
 */
package com.garrolix.net;

import org.json.JSONObject;

public interface SearchApi {

    void fetchAll(Callback callback);

    void fetchByMode(String key, int mode, int begin, int limit, Callback callback);

    void fetchByKey(String key, int begin, int mode, Callback callback);

    void fetchByCategoryAndTitle(String categoryId, String title, Callback callback);

    void searchByLabel(JSONObject params, Callback callback);

    void fetchTopicItems(String topicItemId, int limit, int skip, Callback callback);
}

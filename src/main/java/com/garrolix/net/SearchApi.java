package com.garrolix.net;

import org.json.JSONObject;

/**
 * Every method returns nothing, so results reach the caller only through a raw Callback whose
 * result type is unchecked.
 */
public interface SearchApi {

    void fetchAll(Callback callback);

    void fetchByMode(String keyword, int startIndex, int pageSize, int offset, Callback callback);

    void fetchByKey(String keyword, int offset, int limit, Callback callback);

    void fetchByCategoryAndTitle(String keyword, String filter, Callback callback);

    void uploadLabels(JSONObject params, Callback callback);

    void fetchTopicItems(String keyword, int startIndex, int offset, Callback callback);
}

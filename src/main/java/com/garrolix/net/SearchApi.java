package com.garrolix.net;

import org.json.JSONObject;

/**
 * Every method returns nothing, so results reach the caller only through a raw Callback whose
 * result type is unchecked.
 */
public interface SearchApi {

    void loadSearchHistory(Callback callback);

    void search(String keyword, int startIndex, int pageSize, int offset, Callback callback);

    void searchWithPaging(String keyword, int offset, int limit, Callback callback);

    void getSuggestions(String keyword, String filter, Callback callback);

    void searchWithParams(JSONObject params, Callback callback);

    void searchRecent(String keyword, int startIndex, int offset, Callback callback);
}

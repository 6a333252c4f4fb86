package com.garrolix.net;

/**
 * T is the result type for both load and refresh, so both calls deliver the same shape.
 */
public interface ListApi<T> {

    void loadList(String listType, Callback<T> callback);

    void refreshList(String listType, Callback<T> callback);
}

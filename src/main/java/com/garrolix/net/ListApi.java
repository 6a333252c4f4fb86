package com.garrolix.net;

/**
 * T is the result type for both add and remove, so both calls deliver the same shape.
 */
public interface ListApi<T> {

    void addWidget(String listType, Callback<T> callback);

    void removeWidget(String listType, Callback<T> callback);
}

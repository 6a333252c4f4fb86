package com.garrolix.net;

/**
 * T is the result type for both add and remove, so both calls deliver the same shape.
 */
public interface ListApi<T> {

    void addFavorite(String widgetId, Callback<T> callback);

    void removeFavorite(String widgetId, Callback<T> callback);
}

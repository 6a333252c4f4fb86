package com.garrolix.net;

import com.callback.KeyedValue;

/**
 * KeyedValue comes from the com.callback package, not from com.garrolix.callback.
 */
public interface RequestApi<T> {

    void addSource(KeyedValue request);

    T getItems();

    String getCursor();

    void removeSource(KeyedValue what);
}

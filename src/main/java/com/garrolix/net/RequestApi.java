package com.garrolix.net;

import com.callback.KeyedValue;

/**
 * KeyedValue comes from the com.callback package, not from com.garrolix.callback.
 */
public interface RequestApi<T> {

    void put(KeyedValue request);

    T getLast();

    String getName();

    void remove(KeyedValue what);
}

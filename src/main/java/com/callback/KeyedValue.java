package com.callback;

/**
 * A source of draft data: its key and its current value.
 */
public interface KeyedValue {

    Object getValue();

    String getKey();
}

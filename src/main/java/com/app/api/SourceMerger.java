package com.app.api;

import com.callback.KeyedValue;
import com.garrolix.model.ConfigInfo;
import com.garrolix.net.RequestApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Keeps the open draft sources in the order they were added. getItems merges their items, keyed
 * by token (a later source wins); getCursor is the key of the newest source.
 */
public class SourceMerger implements RequestApi<Object> {
    private final ArrayList<KeyedValue> sources = new ArrayList<KeyedValue>();

    @Override
    public void addSource(KeyedValue source) {
        sources.add(source);
    }

    @Override
    public Object getItems() {
        LinkedHashMap<String, ConfigInfo> items = new LinkedHashMap<String, ConfigInfo>();
        for (KeyedValue source : sources) {
            if (source.getValue() instanceof ArrayList) {
                for (Object item : (ArrayList) source.getValue()) {
                    items.put(((ConfigInfo) item).getToken(), (ConfigInfo) item);
                }
            }
        }
        return items;
    }

    @Override
    public String getCursor() {
        return sources.isEmpty() ? null : sources.get(sources.size() - 1).getKey();
    }

    @Override
    public void removeSource(KeyedValue source) {
        sources.remove(source);
    }
}

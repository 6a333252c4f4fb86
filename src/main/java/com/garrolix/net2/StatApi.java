/*
 * Reads and writes count maps through a PrefsMapStore held as a CounterApi; loading returns a flat
 * map for a type, while saving takes a two-level map under a key.
 */
package com.garrolix.net2;

import com.app.api.PrefsMapStore;
import com.garrolix.net.CounterApi;

import java.util.HashMap;

/**
 * 统计信息相关API
 */
public class StatApi {
    private CounterApi api;

    public StatApi() {
        api = new PrefsMapStore();
    }

    public HashMap<String,Integer> loadStats(String type) {
        return api.loadCache(type);
    }

    public void saveStats(String key,HashMap<String,HashMap<String,Integer>> map) {
        api.saveCache(key,map);
    }
}

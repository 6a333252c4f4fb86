/*
 * Persists nested counter maps per tag as JSON text in LevelDbStore and reads them back as one
 * summed total per outer key.
 */
package com.app.api;

import com.garrolix.net.CounterApi;
import com.garrolix.util.LevelDbStore;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps counters in LevelDbStore as JSON under a tag: saveCache stores {key: {name: count}},
 * loadCache gives each key's total.
 */
public class PrefsMapStore implements CounterApi {

    @Override
    public HashMap<String, Integer> loadCache(String tag) {
        HashMap<String, Integer> totals = new HashMap<String, Integer>();
        try {
            // Any exception, such as unreadable stored text or an inner value that is not an
            // object or number, is caught below and the totals gathered so far are returned,
            // possibly none. Example: {"a":{"x":2,"y":3},"b":{}} gives a=5 and b=0.
            JSONObject json = new JSONObject(LevelDbStore.getString(tag));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONObject counts = json.getJSONObject(key);
                int total = 0;
                for (Iterator<String> names = counts.keys(); names.hasNext(); ) {
                    total += counts.getInt(names.next());
                }
                totals.put(key, total);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totals;
    }

    @Override
    public void saveCache(String tag, HashMap<String, HashMap<String, Integer>> counts) {
        LevelDbStore.putStringValue(tag, new JSONObject(counts).toString());
    }
}

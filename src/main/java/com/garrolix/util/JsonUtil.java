/*
 * Null-tolerant readers over org.json objects, plus helpers that turn JSON into plain HashMap and
 * ArrayList trees, load the region list asset through FileUtils.readAssetText, and build new
 * arrays by dropping or joining items; the input objects and arrays are not changed.
 */
package com.garrolix.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Null-safe JSON reads: an absent key or a null object gives "", 0, false or null, never an exception.
 */
public final class JsonUtil {
    private static final String LOCATION_ASSET = "LocList-2052-zh-cn.json";

    private JsonUtil() {
    }

    public static String getString(JSONObject json, String key) {
        // isNull is true both for an absent key and for an explicit JSON null, so either gives "".
        if (json == null || key == null || json.isNull(key)) return "";
        return json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        if (json == null || key == null) return 0;
        // A value that cannot be read as a number also gives 0.
        return json.optInt(key, 0);
    }

    public static long getLong(JSONObject json, String key) {
        if (json == null || key == null) return 0L;
        return json.optLong(key, 0L);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        if (json == null || key == null) return false;
        return json.optBoolean(key, false);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        if (json == null || key == null) return null;
        return json.optJSONArray(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        if (json == null || key == null) return null;
        return json.optJSONObject(key);
    }

    /** Nested objects become HashMaps and arrays ArrayLists; JSON null becomes null. */
    public static HashMap<String, Object> toMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (json == null) return map;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt returns the raw value, which toJava converts recursively.
            map.put(key, toJava(json.opt(key)));
        }
        return map;
    }

    private static Object toJava(Object value) {
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.opt(i)));
            }
            return list;
        }
        // Strings, numbers and booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }

    /** The region list asset; its root holds "Location". */
    public static JSONObject loadJsonFromAssets(Context context) {
        try {
            // readAssetText yields "" when the asset cannot be read, which the JSONObject
            // constructor rejects, so that case also ends in null.
            return new JSONObject(FileUtils.readAssetText(context, LOCATION_ASSET));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A copy of the array without the item at index. */
    public static JSONArray removeItem(int index, JSONArray array) {
        // Later items shift down one place: [a, b, c] with index 1 gives [a, c]; an index outside
        // the range gives a plain copy.
        JSONArray result = new JSONArray();
        if (array == null) return result;
        for (int i = 0; i < array.length(); i++) {
            if (i != index) result.put(array.opt(i));
        }
        return result;
    }

    public static JSONArray concatArrays(JSONArray[] arrays) {
        JSONArray result = new JSONArray();
        for (JSONArray array : arrays) {
            // Null entries are skipped: [1], null, [2, 3] gives [1, 2, 3].
            if (array == null) continue;
            for (int i = 0; i < array.length(); i++) {
                result.put(array.opt(i));
            }
        }
        return result;
    }
}

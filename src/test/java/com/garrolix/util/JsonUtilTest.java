/*
 * Checks that JsonUtil's getters tolerate missing data and that its conversions work. A missing
 * key or a null object gives an empty default instead of an exception, and JSON null reads as an
 * empty string. A numeric string parses as an int, toMap turns nested objects and arrays into maps
 * and lists, and removeItem drops one element by index.
 */
package com.garrolix.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void absentKeysAndNullObjectsGiveEmptyValues() throws Exception {
        JSONObject json = new JSONObject("{\"name\":null,\"count\":\"7\"}");
        // Loops over the parsed object and null, so every getter is tried both with a missing key
        // and with no object at all.
        for (JSONObject o : new JSONObject[]{json, null}) {
            assertEquals("", JsonUtil.getString(o, "missing"));
            assertEquals(0, JsonUtil.getInt(o, "missing"));
            assertEquals(0L, JsonUtil.getLong(o, "missing"));
            assertFalse(JsonUtil.getBoolean(o, "missing"));
            assertNull(JsonUtil.getJSONArray(o, "missing"));
            assertNull(JsonUtil.getJSONObject(o, "missing"));
        }
        // The key exists but holds JSON null, and getString still gives an empty string.
        assertEquals("", JsonUtil.getString(json, "name"));
        assertEquals(7, JsonUtil.getInt(json, "count"));
        assertEquals(0, JsonUtil.toMap(null).size());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void toMapConvertsNestedValuesAndRemoveItemDropsOne() throws Exception {
        HashMap<String, Object> map = JsonUtil.toMap(new JSONObject(
                "{\"row1\":{\"key\":\"k\",\"titles\":[\"a\",\"b\"]}}"));
        HashMap<String, Object> row = (HashMap<String, Object>) map.get("row1");
        assertEquals("k", row.get("key"));
        assertEquals("b", ((List<Object>) row.get("titles")).get(1));

        // Index 1 removes the second element, so [1,2,3] becomes [1,3].
        JSONArray rest = JsonUtil.removeItem(1, new JSONArray("[1,2,3]"));
        assertEquals("[1,3]", rest.toString());
    }
}

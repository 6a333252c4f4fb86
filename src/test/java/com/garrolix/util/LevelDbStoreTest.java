/*
 * Writes one value of each kind LevelDbStore handles and removes one key. It then calls init again
 * to reload the store before reading everything back. Every value must come back unchanged, and
 * the removed key reads as empty or zero.
 */
package com.garrolix.util;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LevelDbStoreTest {

    @Test
    public void valuesSurviveARestartOfTheApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LevelDbStore.init(context);
        // The string holds a newline, an equals sign and multi-byte characters, so any escaping in
        // the stored form must reverse exactly on reload.
        LevelDbStore.putStringValue("userToken", "tok=1\n中文");
        LevelDbStore.putIntValue("draftnumber", 3);
        // The value is larger than the int range, so the test checks that getLong keeps all 64
        // bits.
        LevelDbStore.putLong("1widgettime", 1234567890123L);
        LevelDbStore.putBoolean("me_user_guide", true);
        HashMap<String, String> place = new HashMap<String, String>();
        place.put("name", "Park");
        LevelDbStore.putJson("usercityCode", place);
        LevelDbStore.putStringValue("gone", "x");
        LevelDbStore.remove("gone");

        LevelDbStore.init(context); // a new start reads the store from the device again

        assertEquals("tok=1\n中文", LevelDbStore.getString("userToken"));
        assertEquals(3, LevelDbStore.getInt("draftnumber"));
        assertEquals(1234567890123L, LevelDbStore.getLong("1widgettime"));
        assertTrue(LevelDbStore.getBoolean("me_user_guide"));
        assertEquals("Park", new JSONObject(LevelDbStore.getString("usercityCode")).getString("name"));
        assertFalse(LevelDbStore.contains("gone"));
        // A removed key reads back as the empty default, like a key that was never written.
        assertEquals("", LevelDbStore.getString("gone"));
        assertEquals(0, LevelDbStore.getInt("gone"));
    }
}

/*
 * Pairs each load call, which answers through a raw Callback, with a getter that returns the same
 * kind of data directly.
 */
package com.garrolix.net;

import java.util.ArrayList;
import java.util.HashMap;

import com.garrolix.model.StringTriple;

import org.json.JSONArray;

public interface UserApi {

    ArrayList<StringTriple> getCoverAds();
    void loadCoverAds(Callback callback);

    HashMap<String, Object> getEmojiMap();
    void loadEmojiMap(Callback callback);

    JSONArray getDialogAds();
    void loadDialogAds(Callback callback);
}

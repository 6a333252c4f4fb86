/*
 * Forwards cover-ad, emoji-map and dialog-ad requests to an AdRepository held as a UserApi. Each
 * load method passes the caller's callback straight through, and each get method returns the
 * repository's matching value unchanged; this class adds no state or checks.
 */
package com.garrolix.net2;

import com.app.api.AdRepository;
import com.garrolix.model.StringTriple;
import com.garrolix.net.Callback;
import com.garrolix.net.UserApi;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 话题收藏相关API
 */
public class CollectApi {
    private UserApi repository;

    public CollectApi() {
        repository = new AdRepository();
    }

    public void loadCoverAds(Callback callback) {
        repository.loadCoverAds(callback);
    }

    public ArrayList<StringTriple> getCoverAds() {
        return repository.getCoverAds();
    }

    public void loadEmojiMap(Callback callback) {
        repository.loadEmojiMap(callback);
    }

    public HashMap<String, Object> getEmojiMap() {
        return repository.getEmojiMap();
    }

    public void loadDialogAds(Callback callback) {
        repository.loadDialogAds(callback);
    }

    public JSONArray getDialogAds() {
        return repository.getDialogAds();
    }
}

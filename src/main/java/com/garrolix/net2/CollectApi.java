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
    /**
     * Every call forwards to this one repository. Fetch methods report through the given callback,
     * and getters return the repository's value directly.
     */
    private UserApi repository;

    public CollectApi() {
        repository = new AdRepository();
    }

    public void fetchFavorites(Callback callback) {
        repository.loadFriends(callback);
    }

    public ArrayList<StringTriple> getFavorites() {
        return repository.getFriends();
    }

    public void fetchCounts(Callback callback) {
        repository.loadSettings(callback);
    }

    public HashMap<String, Object> getCounts() {
        return repository.getSettings();
    }

    public void fetchHistory(Callback callback) {
        repository.loadHistory(callback);
    }

    public JSONArray getHistory() {
        return repository.getHistory();
    }
}

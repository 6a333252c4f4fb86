package com.garrolix.net;

import java.util.HashMap;

/**
 * saveCache takes a two-level map, while loadCache returns a one-level map for a tag.
 */
public interface CounterApi {

    void saveCache(String tag, HashMap<String, HashMap<String, Integer>> counts);

    HashMap<String, Integer> loadCache(String tag);
}

package com.garrolix.net;

import java.util.HashMap;

/**
 * saveCounters takes a two-level map, while getCounters returns a one-level map for a tag.
 */
public interface CounterApi {

    void saveCounters(String tag, HashMap<String, HashMap<String, Integer>> counts);

    HashMap<String, Integer> getCounters(String tag);
}

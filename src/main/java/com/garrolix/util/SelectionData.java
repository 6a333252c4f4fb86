package com.garrolix.util;

import com.garrolix.model.ConfigInfo;

import java.util.ArrayList;

/**
 * One photo album: its name, its photo count and its photos.
 */
public class SelectionData {
    public String name;
    public int count;
    public ArrayList<ConfigInfo> options = new ArrayList<ConfigInfo>();
}

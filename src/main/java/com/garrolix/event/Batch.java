/*
 * Carries a list of ConfigInfo items. The constructor keeps the caller's list itself, so later
 * edits to that list show through getItems.
 */
package com.garrolix.event;

import com.garrolix.model.ConfigInfo;

import java.util.ArrayList;

/**
 * 上传数据
 */
public class Batch {
    ArrayList<ConfigInfo> items;
    public Batch(ArrayList<ConfigInfo> items){
        this.items = items;
    }

    public ArrayList<ConfigInfo> getItems() {
        return items;
    }
}

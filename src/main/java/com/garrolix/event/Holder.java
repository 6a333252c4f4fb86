/*
 * Wraps one PostInfo given to the constructor and returns it unchanged from getItem.
 */
package com.garrolix.event;

import com.garrolix.model.PostInfo;

/**
 * ViewHolder数据
 */
public class Holder {
    private PostInfo item;
    public Holder(PostInfo info){
        item = info;
    }

    public PostInfo getItem() {
        return item;
    }
}

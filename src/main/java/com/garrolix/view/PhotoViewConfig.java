/*
 * Plain holder of what one photo card shows, filled through setters and read through getters.
 * getCount derives the number of queue entries from the list rather than storing it.
 */
package com.garrolix.view;

import android.graphics.drawable.Drawable;

import com.garrolix.model.ConfigInfo;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * What a DDPostPhotoView2 card shows: icon, title, badge, description, cover, the photo queue and
 * its count, and the tag handed to the add button.
 */
public class PhotoViewConfig {
    private Drawable icon;
    private String title;
    private boolean badgeVisible;
    private String description;
    private Drawable cover;
    /**
     * Any object, stored and returned as is; it is never inspected here.
     */
    private Object tag;
    /**
     * May be null; getCount treats null as empty.
     */
    private ArrayList<ConfigInfo> queue;
    private JSONObject jsonObject;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isBadgeVisible() {
        return badgeVisible;
    }

    public String getDescription() {
        return description;
    }

    public Drawable getCover() {
        return cover;
    }

    public void setCover(Drawable cover) {
        this.cover = cover;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Zero for a null queue as well as an empty one, so callers need no null check for the count.
     */
    public int getCount() {
        return queue == null ? 0 : queue.size();
    }

    public ArrayList<ConfigInfo> getQueue() {
        // Returns the list itself, not a copy, so changes made through it also change getCount.
        return queue;
    }

    public void setQueue(ArrayList<ConfigInfo> queue) {
        // Stores the caller's list, so later changes to that list show here.
        this.queue = queue;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}

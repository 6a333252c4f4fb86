/*
 * Pairs an album name with a list of ConfigInfo photos. The constructor stores the caller's list
 * reference, so later changes to that list show through getPhotos.
 */
package com.garrolix.event;

import com.garrolix.model.ConfigInfo;

import java.util.ArrayList;

/**
 * 相册数据
 */
public class Album {
    String name;
    ArrayList<ConfigInfo> photos;

    public Album(String name,ArrayList<ConfigInfo> items){
        this.name = name;
        this.photos = items;
    }

    public ArrayList<ConfigInfo> getPhotos() {
        return photos;
    }

    public String getName() {
        return name;
    }
}

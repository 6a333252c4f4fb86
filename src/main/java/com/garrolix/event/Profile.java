/*
 * Holds a name taken from the constructor argument and an avatar string that stays null until
 * setAvatar runs.
 */
package com.garrolix.event;

/**
 * 用户资料
 */
public class Profile {
    String name;
    String avatar;

    public Profile(String title){
        name = title;
    }

    public String getName() {
        return name;
    }

    public void setAvatar(String image){
        avatar = image;
    }
}

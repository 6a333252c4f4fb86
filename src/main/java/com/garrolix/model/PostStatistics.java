/*
 * Serializable set of four int counters with plain accessors. The accessors for the fourth counter
 * are spelled getBBSNumber and setBBSNumber, while the field itself is bbsNumber.
 */
package com.garrolix.model;

import java.io.Serializable;

/**
 * Counters of a post: reads, likes, favourites and comments.
 */
public class PostStatistics implements Serializable {

    /**
     * Each counter defaults to 0 and tops out at 2147483647. Nothing here rejects negative values.
     */
    private int viewNumber;
    private int likeNumber;
    private int heartNumber;
    private int bbsNumber;

    public int getViewNumber() {
        return viewNumber;
    }

    public void setViewNumber(int viewNumber) {
        this.viewNumber = viewNumber;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public int getHeartNumber() {
        return heartNumber;
    }

    public void setHeartNumber(int heartNumber) {
        this.heartNumber = heartNumber;
    }

    public int getBBSNumber() {
        return bbsNumber;
    }

    public void setBBSNumber(int bbsNumber) {
        this.bbsNumber = bbsNumber;
    }
}

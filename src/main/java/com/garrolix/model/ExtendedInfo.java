/*
 * Plain holder with a getter and setter per field and no logic, so values come back exactly as
 * set. Fields never set keep Java defaults: null for the strings and statistics, false for pinned,
 * 0 for rank and updatedTime. Getters return fields directly, with no copies or checks. Read each
 * field by the mapping above, not by its name.
 */
package com.garrolix.model;

/**
 * A post row of the search results: ownerName is its title, createdTime its content, updatedTime
 * its write time, link and reference its country and sublocality, pinned islocal and rank essence.
 */
public class ExtendedInfo {

    private String ownerName;
    private String createdTime;
    /**
     * A long, unlike createdTime, which is a String holding the content.
     */
    private long updatedTime;
    private String avatarPath;
    private String categoryId;
    private String authorId;
    private String authorName;
    /**
     * A boolean, so islocal is kept only as true or false.
     */
    private boolean pinned;
    private int rank;
    private String link;
    private String reference;
    /**
     * Held by reference: getStatistics returns this same object, so changes made through it show
     * in this row.
     */
    private PostStatistics statistics;

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public PostStatistics getStatistics() {
        return statistics;
    }

    public void setStatistics(PostStatistics statistics) {
        this.statistics = statistics;
    }
}

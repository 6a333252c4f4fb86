/*
 * Plain mutable holder of one search match: seven private strings and a PostStatistics object,
 * each read and written through its own getter and setter pair. Nothing is validated or defaulted,
 * so every field is null until its setter runs.
 */
package com.garrolix.model;

/**
 * The best match of a search: subtitle is its content, categoryId its sid.
 */
public class MemberInfo {

    private String title;
    private String subtitle;
    private String coverPath;
    private String avatarPath;
    private String categoryId;
    private String authorId;
    private String authorName;
    /**
     * setStatistics keeps the caller's reference rather than a copy, so later changes to that
     * counter object show up through this match as well.
     */
    private PostStatistics statistics;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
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

    public PostStatistics getStatistics() {
        return statistics;
    }

    public void setStatistics(PostStatistics statistics) {
        this.statistics = statistics;
    }
}

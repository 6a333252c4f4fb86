package com.garrolix.model;

/**
 * A post as the list adapter shows it. Its content title is the post's title.
 */
public class ArticleInfo extends PostInfo {

    private String site;

    public String getContentTitle() {
        return getTitle();
    }

    public void setContentTitle(String contentTitle) {
        setTitle(contentTitle);
    }

    public String getSite() {
        return site;
    }
}

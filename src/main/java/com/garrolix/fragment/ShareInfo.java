/*
 * Plain holder for four strings (title, author, content, cover), with a getter and setter for
 * each, no checks, and null defaults.
 */
package com.garrolix.fragment;

public class ShareInfo {
    /**
     * The fields are package-private, so code in this package can set them without going through
     * the setters.
     */
    String title;
    String author;
    String content;
    String cover;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}

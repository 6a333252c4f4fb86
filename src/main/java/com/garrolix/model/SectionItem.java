/*
 * Names a titled span by a start and an end position. Both are plain ints that default to 0, and
 * nothing checks that start is not after end.
 */
package com.garrolix.model;

public class SectionItem {

    private String title;
    private int startPosition;
    private int endPosition;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }
}

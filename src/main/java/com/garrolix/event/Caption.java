/*
 * Holds one text string, set by the constructor and read back.
 */
package com.garrolix.event;

/**
 * 标题数据
 */
public class Caption {
    private String text;
    public Caption(String text){
        this.text = text;
    }
    public String getText() {
        return text;
    }
}

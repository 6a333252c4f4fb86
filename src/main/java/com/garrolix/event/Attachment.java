/*
 * Holds a file path and an upload flag. The flag starts false and changes only through
 * setUploaded.
 */
package com.garrolix.event;

/**
 * 附件信息
 */
public class Attachment {
    private String path;
    private boolean uploaded;

    public Attachment(String path){
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setUploaded(boolean status){
        uploaded = status;
    }
}

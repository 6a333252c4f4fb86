package com.garrolix.model;

import org.json.JSONArray;

/**
 * A category of the label menu: footnote is its id, subtitle its name, caption its icon name,
 * headline its keyword and attachments its items.
 */
public class ExtraInfo {

    private String footnote;
    private String subtitle;
    private String caption;
    private String headline;
    private JSONArray attachments;

    public String getFootnote() {
        return footnote;
    }

    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public JSONArray getAttachments() {
        return attachments;
    }

    public void setAttachments(JSONArray attachments) {
        this.attachments = attachments;
    }
}

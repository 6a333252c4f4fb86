/*
 * Holds one row of search results: a ViewType plus optional parts, which are a MemberInfo, an
 * ExtendedInfo, a TagInfo and a list of SectionItem. Every part is null until set, and nothing
 * here checks that the parts present agree with the view type.
 */
package com.garrolix.model;

import java.util.ArrayList;

/**
 * A row of the search results: text is the post id and index the identity.
 */
public class PageData {

    private ViewType viewType;
    private String text;
    /**
     * A primitive int, so a row whose index was never set reads 0 rather than null.
     */
    private int index;
    private MemberInfo member;
    private ExtendedInfo extended;
    private TagInfo tag;
    /**
     * setSections keeps the caller's list itself, so items added to that list later also appear in
     * this row.
     */
    private ArrayList<SectionItem> sections;

    public ViewType getViewType() {
        return viewType;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public MemberInfo getMember() {
        return member;
    }

    public void setMember(MemberInfo member) {
        this.member = member;
    }

    public ExtendedInfo getExtended() {
        return extended;
    }

    public void setExtended(ExtendedInfo extended) {
        this.extended = extended;
    }

    public TagInfo getTag() {
        return tag;
    }

    public void setTag(TagInfo tag) {
        this.tag = tag;
    }

    public ArrayList<SectionItem> getSections() {
        return sections;
    }

    public void setSections(ArrayList<SectionItem> sections) {
        this.sections = sections;
    }
}

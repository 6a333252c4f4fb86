package com.garrolix.model;

/**
 * An ad: its id, description and link.
 */
public class StringTriple {

    private String id;
    private String description;
    private String link;

    public StringTriple(String id, String description, String link) {
        this.id = id;
        this.description = description;
        this.link = link;
    }
}

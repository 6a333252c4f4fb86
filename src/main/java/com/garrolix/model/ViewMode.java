/*
 * Three display modes; reordering them changes their ordinal values.
 */
package com.garrolix.model;

public enum ViewMode {
    MagazineMode, ListMode, WordMode
}

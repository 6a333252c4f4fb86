/*
 * Four kinds of row; reordering the constants changes each one's ordinal.
 */
package com.garrolix.model;

public enum ViewType {
    header, normal, matching, progress
}

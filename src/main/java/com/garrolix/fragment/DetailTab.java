/*
 * The two tabs of a detail view: information and comments.
 */
package com.garrolix.fragment;

public enum DetailTab {
    /**
     * 详情
     */
    Infomation,
    /**
     * 评论
     */
    Comments
}

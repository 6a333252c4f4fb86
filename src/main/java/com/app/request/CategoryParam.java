/*
 * Names the JSON keys that CategoryRequest copies from its input map.
 */
package com.app.request;

/**
 * <p>查询文章参数</p>
 */
public enum CategoryParam {
	categoryid, title
}

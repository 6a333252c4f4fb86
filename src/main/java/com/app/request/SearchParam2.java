package com.app.request;

/**
 * <p>
 * 查询文章参数
 * </p>
 */
public enum SearchParam2 {
	/**
	 * Sent as JSON keys exactly as named, so renaming one alters the request.
	 */
	mode, key, begin, limit
}

package com.app.request;

/**
 * <p>
 * 列表参数设定
 * </p>
 */
public enum ListParam {
	/**
	 * Constant names are sent verbatim as JSON keys, so renaming one changes the request.
	 */
	begin, limit, key, mode
}

/*
 * Constants json and keyword, matching PlaceFindRequest's json field and body key.
 */
package com.app.request;

public enum SearchParam {
	json,
	keyword
}

/*
 * Names used as map keys and JSON or form field names by UserListRequest and WidgetDetailRequest.
 */
package com.app.request;

public enum RequestKey {
	authorid,
	limit,
	timestamp,
	json,
	sc,
	token,
}

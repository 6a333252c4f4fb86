/*
 * Its json constant names the entry WidgetDetailRequest reads from the caller's map.
 */
package com.app.request;

public enum DetailKey {
	id,
	json,
	token,
}

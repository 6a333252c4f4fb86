/*
 * Key names for args; JsonPostRequest reads only the json entry.
 */
package com.app.request;

public enum PostField {
	id,
	json,
	token
}

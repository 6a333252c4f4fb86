/*
 * Constants id and json; toString gives each name as key text.
 */
package com.app.request;

public enum PostParamKey {
	id,
	json
}

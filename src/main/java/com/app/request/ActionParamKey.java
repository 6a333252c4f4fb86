/*
 * Single enum constant id, whose toString yields the text "id".
 */
package com.app.request;

public enum ActionParamKey {
	id
}

/*
 * Single enum constant key, whose toString yields the text "key".
 */
package com.app.request;

public enum KeyParam {
	key
}

/*
 * The single constant names the args and JSON key FetchConfigRequest sends.
 */
package com.app.request;

public enum KeyField {
	key
}

/*
 * Key names for args; SubmitJsonRequest reads only the json entry.
 */
package com.app.request;

public enum SubmitField {
	id,
	json,
	token
}

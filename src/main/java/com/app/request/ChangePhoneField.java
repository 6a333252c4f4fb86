/*
 * Constant names serve, through toString, as args and JSON keys for ChangePhoneRequest.
 */
package com.app.request;

public enum ChangePhoneField {
	// newphone：表示要绑定的新手机号 |
	newphone,
	regfrom
}

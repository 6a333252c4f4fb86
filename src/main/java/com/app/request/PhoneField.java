/*
 * The single constant names the args and JSON key PhoneCodeRequest sends.
 */
package com.app.request;

public enum PhoneField {
	// phone：表示手机号 |
	phone
}

/*
 * The two JSON field names PasswordRequest posts; toString yields each name.
 */
package com.app.request;

public enum PasswordKey {
	oldpassword,
	password
}

/*
 * Constant names are the args and JSON keys LoginRequest2 copies into its body.
 */
package com.app.request;

public enum LoginField {
	// uid：用来表示用户的id |
	uid,
	forgetonlyidandcode,
	// password：用来表示用户输入的密码 |
	password
}

/*
 * Constant names serve as the three keys ChangePhoneVerifyRequest copies and sends.
 */
package com.app.request;

public enum ChangePhoneVerifyField {
	// newphone：用户要修改的新手机号 |
	newphone,
	// oldphonevcode：原有手机号接收的验证码 |
	oldphonevcode,
	// newphonevcode：新手机号接收的验证码
	newphonevcode
}

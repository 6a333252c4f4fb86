/*
 * Names of LoginRequest's four JSON fields; toString gives each constant's name.
 */
package com.app.request;

public enum LoginKey {
	uid,
	password,
	macaddress,
	system
}

/*
 * Names of the three caller-map entries that RegisterRequest2 copies into its JSON body.
 */
package com.app.request;

public enum RegisterKey2 {
	uid,
	phone,
	regfrom,
}

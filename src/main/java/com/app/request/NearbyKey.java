/*
 * Key names for NearbyRequest; json holds the body, the others name its fields.
 */
package com.app.request;

public enum NearbyKey {
	location,
	radius,
	query,
	pagetoken,
	skip,
	json
}

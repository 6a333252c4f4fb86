/*
 * Key names latlng and json; each constant's toString gives its own name.
 */
package com.app.request;

public enum GpsParamKey {
	latlng,
	json
}

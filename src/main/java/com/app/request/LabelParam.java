/*
 * Constants labels and timestamp; toString gives each name as key text.
 */
package com.app.request;

public enum LabelParam {
	labels,
	timestamp
}

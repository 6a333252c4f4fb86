/*
 * Single enum constant query, whose toString yields the text "query".
 */
package com.app.request;

public enum QueryParam {
	query
}

/*
 * Enum with a single constant, widgetid, naming the widget id.
 */
package com.app.request;

public enum WidgetParamKey {
	widgetid
}

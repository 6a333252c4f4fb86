/*
 * Two-value choice between a night mode and a normal mode.
 */
package com.garrolix.fragment;

public enum ThemeMode {
	nightMode,
	normalMode
}

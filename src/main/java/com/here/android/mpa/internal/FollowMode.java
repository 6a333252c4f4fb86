/*
 * Map-tracking modes; MapView2 starts in NONE, and FollowPositionListener recenters the map only
 * in FOLLOW.
 */
package com.here.android.mpa.internal;

public enum FollowMode {
	NONE, FOLLOW, SENSOR
}

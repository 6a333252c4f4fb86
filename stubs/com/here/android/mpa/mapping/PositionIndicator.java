// Stand-in for the HERE SDK's PositionIndicator: the marker of the user's own position.
package com.here.android.mpa.mapping;

public class PositionIndicator {
}

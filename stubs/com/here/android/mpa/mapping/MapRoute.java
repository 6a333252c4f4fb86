// Stand-in for the HERE SDK's MapRoute: a route drawn on a map (no routing engine here).
package com.here.android.mpa.mapping;

public class MapRoute extends MapObject {
}

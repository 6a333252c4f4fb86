// Stand-in for the HERE SDK's RouteManager: only its error codes (no routing engine here).
package com.here.android.mpa.routing;

public class RouteManager {
    public enum Error { NONE, UNKNOWN }
}

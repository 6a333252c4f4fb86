// Stand-in for the HERE SDK's ViewObject: the base of everything shown on a map.
package com.here.android.mpa.common;

public abstract class ViewObject {
}

// Stand-in for the HERE SDK's MapObject: something placed on a map.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.ViewObject;

public abstract class MapObject extends ViewObject {
}

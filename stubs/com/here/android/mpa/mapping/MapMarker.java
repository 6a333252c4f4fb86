// Stand-in for the HERE SDK's MapMarker: an icon at a coordinate, with an info bubble that may be shown.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.Image;

public class MapMarker extends MapObject {
    private Image icon;
    private boolean infoBubbleVisible;

    public boolean isInfoBubbleVisible() {
        return infoBubbleVisible;
    }

    public void hideInfoBubble() {
        infoBubbleVisible = false;
    }

    public Image getIcon() {
        return icon;
    }
}

package com.here.android.mpa.internal;

import android.content.Context;
import android.graphics.Point;
import android.widget.ImageView;

/** The map's copyright notice, an image laid out at the map view's bottom right corner. */
class CopyrightView {
    public ImageView imageView;
    private MapView2 mapView;
    private final Point offset = new Point(0, 0);

    CopyrightView(Context context) {
        imageView = new ImageView(context);
    }

    void attach(MapView2 mapView) {
        this.mapView = mapView;
    }

    Point getOffset() {
        return offset;
    }
}

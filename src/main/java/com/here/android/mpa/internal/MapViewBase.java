package com.here.android.mpa.internal;

import android.content.Context;
import android.view.ViewGroup;

/** The view group under a map view; it draws, so that each frame can advance the gestures. */
abstract class MapViewBase extends ViewGroup {
    protected Context context;
    protected ResourceLoader resourceLoader;
    protected AppContext applicationContext;

    MapViewBase(Context context) {
        super(context);
        this.context = context;
        setWillNotDraw(false);
    }
}

package com.here.android.mpa.internal;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.here.android.mpa.mapping.OnMapRenderListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map engine, plain: a child view, the tile layers, the scheme tag and the render
 * listeners. No tiles are drawn; a render request runs the listeners around an invalidate.
 */
class MapViewImpl {
    private final View view;
    private final int displayMode;
    private final List<LayerConfig> layers = new CopyOnWriteArrayList<>();
    private final List<OnMapRenderListener> renderListeners = new CopyOnWriteArrayList<>();
    private MapView2 mapView;
    private MapObjectStore mapObjects;
    private String tag;
    private boolean paused;
    private boolean displayFramesPerSecond;
    private int drawnVersion = -1;

    /**
     * A new plain View is created here, and getView hands it to the parent to place in the layout.
     */
    MapViewImpl(Context context, int displayMode) {
        this.view = new View(context);
        this.displayMode = displayMode;
    }

    View getView() {
        return view;
    }

    void setMapView(MapView2 mapView) {
        this.mapView = mapView;
    }

    void setMapObjects(MapObjectStore mapObjects) {
        this.mapObjects = mapObjects;
    }

    void setTag(String tag) {
        this.tag = tag;
    }

    void refresh() {
        // Because -1 differs from any version read while rendering, the next render reports the
        // objects as changed.
        drawnVersion = -1;
        requestRender();
    }

    void invalidate() {
        view.invalidate();
    }

    void requestRender() {
        // While paused, nothing happens at all: no listener calls and no invalidate. resumeView
        // renders once to catch up.
        if (paused) {
            return;
        }
        long start = SystemClock.uptimeMillis();
        for (OnMapRenderListener listener : renderListeners) {
            listener.onPreDraw();
        }
        // Without an object store the version counts as 0. Example: the first render compares 0
        // with -1 and reports a change; later renders compare 0 with 0 and report none.
        int version = mapObjects != null ? mapObjects.getVersion() : 0;
        boolean invalidated = version != drawnVersion;
        drawnVersion = version;
        // Only the child view is invalidated, and drawing happens on its later draw pass.
        view.invalidate();
        for (OnMapRenderListener listener : renderListeners) {
            // The time passed is measured from just before onPreDraw, in milliseconds of uptime.
            listener.onPostDraw(invalidated, SystemClock.uptimeMillis() - start);
        }
    }

    void pauseView() {
        paused = true;
    }

    void resumeView() {
        paused = false;
        requestRender();
    }

    boolean addLayer(LayerConfig layer) {
        // LayerConfig does not override equals, so a layer counts as a duplicate only when it is
        // the same instance.
        if (layer == null || layers.contains(layer)) {
            return false;
        }
        layers.add(layer);
        requestRender();
        return true;
    }

    boolean removeLayer(LayerConfig layer) {
        boolean removed = layers.remove(layer);
        if (removed) {
            requestRender();
        }
        return removed;
    }

    MapViewImpl getRenderer() {
        return this;
    }

    void setDisplayFramesPerSecond(boolean displayFramesPerSecond) {
        this.displayFramesPerSecond = displayFramesPerSecond;
    }

    void addRenderListener(OnMapRenderListener listener) {
        // Null and duplicate listeners are ignored. The copy-on-write list lets a listener remove
        // itself while a render loop iterates.
        if (listener != null && !renderListeners.contains(listener)) {
            renderListeners.add(listener);
        }
    }

    void removeRenderListener(OnMapRenderListener listener) {
        renderListeners.remove(listener);
    }
}

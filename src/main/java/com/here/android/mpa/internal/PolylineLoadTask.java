/*
 * Simplifies a large polyline off the main thread for its owning PolylineRenderer. The background
 * step builds a reduced point list through LineSimplifier with the owner's zoom-dependent factor.
 * It stores that list and the zoom used under the owner's lock. onPostExecute then clears the
 * owner's task, sizes its GL buffers, marks it ready and notifies its listener. The cancelled flag
 * lets both steps drop their results.
 */
package com.here.android.mpa.internal;

import android.os.AsyncTask;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.concurrent.CopyOnWriteArrayList;

class PolylineLoadTask extends AsyncTask<String, Void, Integer> {
    final PolylineRenderer owner;
    private PointProjector viewport;
    private boolean cancelled = false;

    public PolylineLoadTask(PolylineRenderer renderer, PointProjector viewport) {
        this.owner = renderer;
        this.viewport = viewport;
    }

    @Override
    protected Integer doInBackground(String... params) {
        this.loadPoints(this.viewport);
        // The string arguments are not read and the result is always 0; only the side effects
        // matter.
        return Integer.valueOf(0);
    }

    @Override
    protected void onPostExecute(Integer result) {
        synchronized(this.owner.lock) {
            if(!this.cancelled) {
                this.owner.task = null;
                this.owner.allocateBuffers();
                this.owner.ready.set(true);
                if(this.owner.listener != null) {
                    this.owner.listener.onReady();
                }
            }

        }
    }

    @Override
    protected void onCancelled() {
        this.cancelled = true;
    }

    private void loadPoints(PointProjector viewport) {
        CopyOnWriteArrayList<GeoCoordinate> points = this.buildPoints(viewport);
        synchronized(this.owner.lock) {
            if(!this.cancelled) {
                this.owner.points = points;
                // Recording the zoom lets the owner skip reloading until the zoom moves by more
                // than 3.
                this.owner.lastZoom = viewport.getZoom();
            }

        }
    }

    private CopyOnWriteArrayList<GeoCoordinate> buildPoints(PointProjector viewport) {
        // For example, zoom 12.7 gives a factor of 1.5.
        double factor = (double)this.owner.zoomFactor(viewport.getZoom());
        CopyOnWriteArrayList<GeoCoordinate> points = new CopyOnWriteArrayList<>();
        LineSimplifier.simplify(factor, this.viewport, this.owner.polyline, points);
        return points;
    }
}

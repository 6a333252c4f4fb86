/*
 * Draws a GeoPolyline as a stroked band of triangles on the map. Nothing appears until
 * attachViewport loads the points. Below 5000 points they are copied directly; otherwise a
 * PolylineLoadTask simplifies them whenever the zoom shifts by more than 3. updateBuffers then
 * projects the points, and buildStrokeGeometry expands each segment into a quad with join
 * triangles in direct vertex and index buffers, which draw renders with glDrawElements. The lock
 * object guards points, task and ready between the main thread and the background task. ready
 * gates both drawing and buffer rebuilding, and setPolyline cancels any running load and resets
 * that state.
 */
package com.here.android.mpa.internal;

import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.os.AsyncTask;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPolyline;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class PolylineRenderer implements MapOverlay {
    /**
     * Read directly by PolylineLoadTask when simplifying.
     */
    GeoPolyline polyline;
    private FloatBuffer vertexBuffer;
    private IntBuffer indexBuffer;
    private float red = 0.0F;
    private float green = 0.0F;
    private float blue = 1.0F;
    private float alpha = 1.0F;
    private int width = 1;
    /**
     * Number of indices written by the last buildStrokeGeometry and drawn by draw.
     */
    private int indexCount = 0;
    private PointProjector viewport;
    /**
     * True when the first and last points coincide, which adds a join between the last and first
     * segments.
     */
    private boolean closed;
    /**
     * Zoom at which the current simplified points were built; starting at 0 means a first attach
     * at zoom 12 gives a delta of 12 and starts a load.
     */
    double lastZoom = 0.0D;
    /**
     * Guards points, task and ready; shared with PolylineLoadTask.
     */
    Object lock = new Object();
    /**
     * Points the stroke is built from; null until loaded and again after setPolyline.
     */
    CopyOnWriteArrayList<GeoCoordinate> points = null;
    /**
     * Set once points and buffers match; cleared while a load runs so draw and updateBuffers skip
     * stale data.
     */
    AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * The running background load, if any; rebuildPoints starts a new one only while this is null.
     */
    PolylineLoadTask task = null;
    RenderListener listener;
    /**
     * Corner points of every quad from the last build, replaced as a whole under this list's
     * monitor.
     */
    private ArrayList<PointF> outlinePoints = new ArrayList();
    private List<PointF> projectedPoints = new ArrayList();

    public PolylineRenderer(GeoPolyline polyline) {
        Preconditions.checkNotNull(polyline, "GeoPolyline cannot be null");
        this.polyline = polyline;
        this.updateClosed();
    }

    private void updateClosed() {
        PolylineData poly = PolylineData.from(this.polyline);
        // A polyline whose last point repeats its first is treated as a closed ring.
        this.closed = poly.getPoints().get(0).equals(poly.getPoints().get(poly.getPointCount() - 1));
    }

    public void setPolyline(GeoPolyline polyline) {
        synchronized(this.lock) {
            if(this.task != null) {
                // Cancelling sets the task's flag so its results are dropped instead of
                // overwriting the new polyline's state.
                this.task.cancel(true);
                this.task = null;
            }

            this.ready.set(false);
            this.polyline = polyline;
            // Clearing points makes the next rebuildPoints reload; ready stays false until then,
            // so nothing is drawn.
            this.points = null;
            this.updateClosed();
        }
    }

    public void setListener(RenderListener listener) {
        this.listener = listener;
    }

    @Override
    public void draw(MapRenderer renderer, float[] mvp, float tx, float ty) {
        // Nothing is drawn before attachViewport, while points are loading, or with a width of 0
        // or less.
        if(this.viewport != null && this.ready.get() && this.width > 0) {
            GLES20.glUseProgram(renderer.getProgram());
            GLES20.glEnableVertexAttribArray(renderer.positionLocation);
            // Two floats per vertex, so an 8-byte stride.
            GLES20.glVertexAttribPointer(renderer.positionLocation, 2, GLES20.GL_FLOAT, false, 8, this.vertexBuffer);
            GLES20.glUniform4fv(renderer.colorLocation, 1, this.colorArray(), 0);
            GLES20.glUniformMatrix4fv(renderer.matrixLocation, 1, false, mvp, 0);
            // Indices are 32-bit, matching the IntBuffer filled by buildStrokeGeometry.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.indexCount, GLES20.GL_UNSIGNED_INT, this.indexBuffer);
            GLES20.glDisableVertexAttribArray(renderer.positionLocation);
        }
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onClear() {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return this.width;
    }

    public void attachViewport(PointProjector viewport) {
        // Stored first because rebuildPoints and updateBuffers read this field.
        this.viewport = viewport;
        synchronized(this.lock) {
            // Both steps run under the lock so a finishing background load cannot swap points in
            // between.
            this.rebuildPoints();
            this.updateBuffers(viewport);
        }
    }

    public void setColor(int color) {
        this.red = (float)Color.red(color) / 255.0F;
        this.blue = (float)Color.blue(color) / 255.0F;
        this.green = (float)Color.green(color) / 255.0F;
        this.alpha = (float)Color.alpha(color) / 255.0F;
    }

    public int getColor() {
        return Color.argb((int)(this.alpha * 255.0F), (int)(this.red * 255.0F), (int)(this.green * 255.0F), (int)(this.blue * 255.0F));
    }

    private float[] colorArray() {
        return new float[]{this.red, this.green, this.blue, this.alpha};
    }

    protected void updateBuffers(PointProjector viewport) {
        // While a load runs the points may be null or may not fit the allocated buffers, so
        // nothing is rebuilt.
        if(this.ready.get()) {
            this.projectedPoints.clear();

            for(int p = 0; p < this.points.size(); ++p) {
                // Each point is projected, then its y is flipped against the viewport height into
                // bottom-up GL coordinates.
                PointF projected = this.viewport.project(this.points.get(p));
                projected.y = this.viewport.getHeight() - projected.y;
                this.projectedPoints.add(projected);
            }

            this.buildStrokeGeometry(this.projectedPoints);
        }
    }

    private void rebuildPoints() {
        // Small polylines are drawn at full detail and loaded only once, while points is null.
        if(this.polyline.getNumberOfPoints() < 5000) {
            if(this.points == null) {
                this.points = new CopyOnWriteArrayList();

                for(int w = 0; w < this.polyline.getNumberOfPoints(); ++w) {
                    this.points.add(this.polyline.getPoint(w));
                }

                // Buffers are sized for the new points before ready lets draw and updateBuffers
                // use them.
                this.allocateBuffers();
                this.ready.set(true);
            }
        } else {
            // Large polylines are simplified in the background whenever the zoom changed enough
            double zoomDelta = Math.abs(this.lastZoom - this.viewport.getZoom());
            // Example: points built at zoom 12 are kept until the zoom goes below 9 or above 15.
            if(zoomDelta > 3.0D && this.task == null) {
                // Clearing ready hides the stroke until the task's onPostExecute restores it.
                this.ready.set(false);
                this.task = new PolylineLoadTask(this, this.viewport);
                // The thread-pool executor lets this load run alongside other AsyncTasks instead
                // of queuing behind them.
                this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
            }
        }

    }

    /**
     * Sizes the direct buffers for the worst case: six indices per segment, three per interior
     * join, three more for a closing join, and eight floats per point. Example: four closed points
     * give 18 + 6 + 3 = 27 indices (108 bytes) and 32 floats (128 bytes), of which three segments
     * use 24.
     */
    void allocateBuffers() {
        int nvertices = this.points.size();
        int nsegments = (nvertices - 1) * 6;
        int njoins = 0;
        if(nvertices > 2) {
            njoins = (nvertices - 2) * 3;
            njoins += this.closed?3:0;
        }

        int nindices = nsegments + njoins;
        this.vertexBuffer = ByteBuffer.allocateDirect(this.points.size() * 4 * 4 * 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.indexBuffer = ByteBuffer.allocateDirect(nindices * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
    }

    /**
     * Maps the floored zoom to a simplification factor: 10 to 12 gives 1.5, 13 to 16 gives 1.4, 17
     * to 20 gives 1.3, and any other zoom keeps 1.6; zoom 14.9 floors to 14 and gives 1.4.
     */
    float zoomFactor(float zoom) {
        float f = 1.6F;
        switch((int)Math.floor((double)zoom)) {
            case 10:
            case 11:
            case 12:
                f = 1.5F;
                break;
            case 13:
            case 14:
            case 15:
            case 16:
                f = 1.4F;
                break;
            case 17:
            case 18:
            case 19:
            case 20:
                f = 1.3F;
        }

        return f;
    }

    // Each segment becomes a quad of four vertices (two floats each); joins between
    // neighbouring quads move the meeting corners onto the intersection of their edges.
    private void buildStrokeGeometry(List<PointF> points) {
        // vi counts floats written so far; a vertex index is vi / 2.
        int vi = 0;
        ArrayList outlinePoints = new ArrayList();
        this.indexCount = 0;
        // Corners and buffer positions of the previous quad, kept so the next segment can join
        // onto it.
        PointF prev_als = null;
        PointF prev_aus = null;
        PointF prev_bls = null;
        PointF prev_bus = null;
        int prev_aus_vertex = -1;
        int prev_bls_vertex = -1;
        int prev_aus_offset = -1;
        int prev_bls_offset = -1;
        int npoints = points.size();

        for(int pi = 0; pi < npoints - 1; ++pi) {
            PointF a = points.get(pi);
            PointF b = points.get(pi + 1);
            // Repeated points are skipped, which also avoids dividing by a zero length below.
            if(!a.equals(b.x, b.y)) {
                double dx = (double)(b.x - a.x);
                double dy = (double)(b.y - a.y);
                double l = Math.sqrt(dx * dx + dy * dy);
                // Offset of half of width + 1, perpendicular to the segment. Example: width 3 and
                // a segment from (0,0) to (10,0) give nx = 0 and ny = 2, so the corners are (0,2),
                // (10,2), (10,-2) and (0,-2).
                float nx = (float)(dy / l * (double)(((float)this.width + 1.0F) / 2.0F));
                float ny = (float)(dx / l * (double)(((float)this.width + 1.0F) / 2.0F));
                PointF a_ls = new PointF(a.x - nx, a.y + ny);
                PointF a_us = new PointF(b.x - nx, b.y + ny);
                PointF b_ls = new PointF(b.x + nx, b.y - ny);
                PointF b_us = new PointF(a.x + nx, a.y - ny);
                // Corners go around the quad: a_ls to a_us along one side, then b_ls back to b_us
                // along the other.
                outlinePoints.add(a_ls);
                outlinePoints.add(a_us);
                outlinePoints.add(b_ls);
                outlinePoints.add(b_us);
                int als_offset = vi;
                int aus_offset = vi + 2;
                int bls_offset = vi + 4;
                int bus_offset = vi + 6;
                vi += 8;
                this.vertexBuffer.put(als_offset, a_ls.x);
                this.vertexBuffer.put(als_offset + 1, a_ls.y);
                this.vertexBuffer.put(aus_offset, a_us.x);
                this.vertexBuffer.put(aus_offset + 1, a_us.y);
                this.vertexBuffer.put(bls_offset, b_ls.x);
                this.vertexBuffer.put(bls_offset + 1, b_ls.y);
                this.vertexBuffer.put(bus_offset, b_us.x);
                this.vertexBuffer.put(bus_offset + 1, b_us.y);
                int als_vertex = vi / 2 - 4;
                int aus_vertex = vi / 2 - 3;
                int bls_vertex = vi / 2 - 2;
                int bus_vertex = vi / 2 - 1;
                // Two triangles cover the quad: (a_ls, a_us, b_ls) and (a_ls, b_ls, b_us).
                this.indexBuffer.put(this.indexCount++, als_vertex);
                this.indexBuffer.put(this.indexCount++, aus_vertex);
                this.indexBuffer.put(this.indexCount++, bls_vertex);
                this.indexBuffer.put(this.indexCount++, als_vertex);
                this.indexBuffer.put(this.indexCount++, bls_vertex);
                this.indexBuffer.put(this.indexCount++, bus_vertex);
                if(prev_als != null) {
                    // When the previous and current edges on the a side cross, both quads' corners
                    // move to the crossing and one triangle fills the gap on the b side.
                    PointF ai = SegmentIntersector.intersect(prev_als, prev_aus, a_ls, a_us);
                    if(ai != null) {
                        this.vertexBuffer.put(prev_aus_offset, ai.x);
                        this.vertexBuffer.put(prev_aus_offset + 1, ai.y);
                        this.vertexBuffer.put(als_offset, ai.x);
                        this.vertexBuffer.put(als_offset + 1, ai.y);
                        this.indexBuffer.put(this.indexCount++, prev_bls_vertex);
                        this.indexBuffer.put(this.indexCount++, bus_vertex);
                        this.indexBuffer.put(this.indexCount++, als_vertex);
                    } else {
                        // Otherwise the same is tried on the b side, filling the gap on the a
                        // side; at most one join triangle is added per point, matching the three
                        // indices allocated for it.
                        PointF bi = SegmentIntersector.intersect(prev_bus, prev_bls, b_us, b_ls);
                        if(bi != null) {
                            this.vertexBuffer.put(prev_bls_offset, bi.x);
                            this.vertexBuffer.put(prev_bls_offset + 1, bi.y);
                            this.vertexBuffer.put(bus_offset, bi.x);
                            this.vertexBuffer.put(bus_offset + 1, bi.y);
                            this.indexBuffer.put(this.indexCount++, prev_aus_vertex);
                            this.indexBuffer.put(this.indexCount++, als_vertex);
                            this.indexBuffer.put(this.indexCount++, bus_vertex);
                        }
                    }
                }

                prev_als = a_ls;
                prev_aus = a_us;
                prev_bls = b_ls;
                prev_bus = b_us;
                prev_aus_vertex = aus_vertex;
                prev_bls_vertex = bls_vertex;
                prev_aus_offset = aus_offset;
                prev_bls_offset = bls_offset;
            }
        }

        if(this.closed && npoints > 2) {
            // The closing join compares the last quad's a edge with the first quad's a edge, read
            // back from float offsets 0 to 3; vertices 0 and 3 are the first quad's a_ls and b_us.
            PointF si = SegmentIntersector.intersect(prev_als, prev_aus, new PointF(this.vertexBuffer.get(0), this.vertexBuffer.get(1)), new PointF(this.vertexBuffer.get(2), this.vertexBuffer.get(3)));
            if(si != null) {
                this.vertexBuffer.put(prev_aus_offset, si.x);
                this.vertexBuffer.put(prev_aus_offset + 1, si.y);
                this.vertexBuffer.put(0, si.x);
                this.vertexBuffer.put(1, si.y);
                this.indexBuffer.put(this.indexCount++, prev_bls_vertex);
                this.indexBuffer.put(this.indexCount++, 3);
                this.indexBuffer.put(this.indexCount++, 0);
            } else {
                // The b-side fallback uses the first quad's b_ls at offsets 4 and 5 and its b_us
                // at 6 and 7.
                PointF e = new PointF(this.vertexBuffer.get(4), this.vertexBuffer.get(5));
                PointF ei = SegmentIntersector.intersect(prev_bus, prev_bls, new PointF(this.vertexBuffer.get(6), this.vertexBuffer.get(7)), e);
                if(ei != null) {
                    this.vertexBuffer.put(prev_bls_offset, ei.x);
                    this.vertexBuffer.put(prev_bls_offset + 1, ei.y);
                    this.vertexBuffer.put(6, ei.x);
                    this.vertexBuffer.put(7, ei.y);
                    this.indexBuffer.put(this.indexCount++, prev_aus_vertex);
                    this.indexBuffer.put(this.indexCount++, 0);
                    this.indexBuffer.put(this.indexCount++, 3);
                }
            }
        }

        // The new outline replaces the old one under the list's own monitor, so anyone locking it
        // sees a complete set.
        synchronized(this.outlinePoints) {
            this.outlinePoints.clear();
            this.outlinePoints.addAll(outlinePoints);
        }
    }

    @Override
    public List<GlBuffer> getBuffers() {
        return null;
    }

    public List<PointF> getProjectedPoints() {
        // Returns a copy so callers are unaffected when updateBuffers clears and refills the list.
        return new ArrayList(this.projectedPoints);
    }
}

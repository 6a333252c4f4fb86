/*
 * Fills a GeoPolygon on the map, then draws its outline with the inherited PolylineRenderer
 * stroke. The polygon is triangulated lazily with JTS into Delaunay triangles clipped to the
 * polygon. The result is cached until setPolygon replaces it, and updateBuffers projects each
 * triangle corner to screen space. draw uses the fill colour kept here, while setBaseColor and
 * getBaseColor reach the outline colour held by the parent. setPolygon and projectVertices
 * synchronise on this instance around the cached triangles.
 */
package com.here.android.mpa.internal;

import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPolygon;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.triangulate.DelaunayTriangulationBuilder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class PolygonRenderer extends com.here.android.mpa.internal.PolylineRenderer {
    private float red = 0.0F;
    private float green = 0.0F;
    private float blue = 1.0F;
    private float alpha = 1.0F;
    private FloatBuffer fillVertexBuffer;
    private int vertexCount;
    /**
     * Cached clipped triangulation; null means it must be recomputed, and it stays null when JTS
     * is unavailable.
     */
    private Geometry triangles;
    private GeoPolygon polygon;

    public PolygonRenderer(GeoPolygon polygon) {
        // The outline stroke is built from the polygon's points converted to a polyline.
        super(GeoShapeConverter.toPolyline(GeoShapeConverter.unwrap(polygon)));
        this.polygon = polygon;
    }

    public void setPolygon(GeoPolygon polygon) {
        synchronized(this) {
            super.setPolyline(GeoShapeConverter.toPolyline(GeoShapeConverter.unwrap(polygon)));
            this.polygon = polygon;
            // Dropping the cached triangles makes the next projectVertices triangulate the new
            // polygon.
            this.triangles = null;
        }
    }

    @Override
    public void draw(MapRenderer renderer, float[] mvp, float tx, float ty) {
        // The fill buffer exists only after updateBuffers has run; until then only the outline is
        // attempted.
        if (this.fillVertexBuffer != null) {
        GLES20.glUseProgram(renderer.getProgram());
        GLES20.glEnableVertexAttribArray(renderer.positionLocation);
        // Three floats per vertex (x, y and z = 0), so the stride is 12 bytes.
        GLES20.glVertexAttribPointer(renderer.positionLocation, 3, GLES20.GL_FLOAT, false, 12, this.fillVertexBuffer);
        GLES20.glUniform4fv(renderer.colorLocation, 1, this.colorArray(), 0);
        GLES20.glUniformMatrix4fv(renderer.matrixLocation, 1, false, mvp, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.vertexCount);
        GLES20.glDisableVertexAttribArray(renderer.positionLocation);
        }
        // Drawn after the fill so the outline sits on top of it.
        super.draw(renderer, mvp, tx, ty);
    }

    @Override
    public void setColor(int color) {
        // Sets only the fill colour, split into 0 to 1 float channels; the outline colour is left
        // to setBaseColor.
        this.red = (float)Color.red(color) / 255.0F;
        this.blue = (float)Color.blue(color) / 255.0F;
        this.green = (float)Color.green(color) / 255.0F;
        this.alpha = (float)Color.alpha(color) / 255.0F;
    }

    @Override
    public int getColor() {
        // Rebuilds an ARGB int by scaling each channel back by 255 and truncating.
        return Color.argb((int)(this.alpha * 255.0F), (int)(this.red * 255.0F), (int)(this.green * 255.0F), (int)(this.blue * 255.0F));
    }

    /**
     * Reaches the parent's colour, which the outline stroke is drawn with.
     */
    public void setBaseColor(int color) {
        super.setColor(color);
    }

    public int getBaseColor() {
        return super.getColor();
    }

    @Override
    public void setWidth(int width) {
        super.setWidth(width);
    }

    @Override
    public int getWidth() {
        return super.getWidth();
    }

    private float[] colorArray() {
        return new float[]{this.red, this.green, this.blue, this.alpha};
    }

    @Override
    protected void updateBuffers(PointProjector viewport) {
        List projected = this.projectVertices(viewport);
        this.vertexCount = projected.size();
        // A direct buffer in native byte order with 12 bytes per vertex; two triangles give six
        // vertices and 72 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(projected.size() * 4 * 3);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.fillVertexBuffer = byteBuffer.asFloatBuffer();
        ((Buffer)this.fillVertexBuffer).position(0);

        for(int i = 0; i < projected.size(); ++i) {
            // Screen y is flipped against the viewport height to match bottom-up GL coordinates; z
            // stays 0.
            this.fillVertexBuffer.put(((PointF)projected.get(i)).x).put(viewport.getHeight() - ((PointF)projected.get(i)).y).put(0.0F);
        }

        ((Buffer)this.fillVertexBuffer).position(0);
        // Rebuilds the outline stroke for the same viewport once the fill buffer is ready.
        super.updateBuffers(viewport);
    }

    private List<PointF> projectVertices(PointProjector viewport) {
        synchronized(this) {
            if(this.triangles == null) {
                this.triangulate();
            }

            // Still null when triangulation could not run, so an empty list is returned and
            // nothing is filled.
            if(this.triangles == null) {
                return new ArrayList<PointF>();
            }

            ArrayList vertices = new ArrayList();

            for(int p = 0; p < this.triangles.getNumGeometries(); ++p) {
                Geometry piece = this.triangles.getGeometryN(p);
                // The clipped result can mix geometry types; only polygon pieces contribute
                // triangles.
                if(piece.getGeometryType().contentEquals("Polygon")) {
                    // The last coordinate of a triangle repeats the first one
                    for(int i = 0; i < piece.getNumPoints() - 1; ++i) {
                        Coordinate c = piece.getCoordinates()[i];
                        // triangulate stored x as latitude and y as longitude, so the coordinates
                        // map straight back.
                        vertices.add(viewport.project(new GeoCoordinate(c.x, c.y)));
                    }
                }
            }

            return vertices;
        }
    }

    private void triangulate() {
        // Appends the first point when the ring is open, since a JTS LinearRing must start and end
        // on the same coordinate; this changes the caller's polygon in place.
        if(!this.polygon.getPoint(this.polygon.getNumberOfPoints() - 1).equals(this.polygon.getPoint(0))) {
            this.polygon.add(this.polygon.getPoint(0));
        }

        try {
            GeometryFactory factory = new GeometryFactory();
            Coordinate[] ring = new Coordinate[this.polygon.getNumberOfPoints()];

            for(int i = 0; i < this.polygon.getNumberOfPoints(); ++i) {
                GeoCoordinate coord = this.polygon.getPoint(i);
                ring[i] = new Coordinate(coord.getLatitude(), coord.getLongitude());
            }

            Polygon shape = factory.createPolygon(factory.createLinearRing(ring));
            DelaunayTriangulationBuilder builder = new DelaunayTriangulationBuilder();
            // The polygon's own vertices become the triangulation sites.
            builder.setSites(shape);
            // Delaunay triangles cover the convex hull of the sites, so intersecting with the
            // shape removes those lying outside a concave polygon.
            this.triangles = builder.getTriangles(factory).intersection(shape);
        } catch (NoClassDefFoundError ignored) {
            // Triangulation needs JTS on the classpath
        }

    }
}

package com.here.android.mpa.internal;

import android.graphics.PointF;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPolyline;

import java.util.ArrayList;
import java.util.List;

/**
 * Ramer-Douglas-Peucker line simplification done on projected screen points.
 */
public class LineSimplifier {

	static PointProjector projector;

	/**
	 * Segment geometry simplification. Removes all points in the segment that
	 * are within approximatedLimit distance from another point in the segment
	 * or line between original segment endpoints
	 * 
	 * @param limitSquared
	 * @param pointList
	 * @param markers
	 * @param firstPoint
	 * @param lastPoint
	 */
	public static void simplifySegment(double limitSquared, List<PointF> pointList, boolean[] markers, int firstPoint, int lastPoint) {
		// no points between the segment endpoints
		if (lastPoint <= firstPoint + 1) {
			// end recursion
			return;
		}

		// Find the point at the maximum distance
		double dSquared;
		double dMaxSquared = 0;
		int maxIndex = 0;
		PointF f1 = pointList.get(firstPoint);
		PointF f2 = pointList.get(lastPoint);
		PointF segment = subtract(f2, f1);
		double segmentMag2 = dot(segment, segment);

		for (int i = firstPoint + 1; i < lastPoint; i++) {
			double dot = dot(subtract(pointList.get(i), f1), segment);
			// A projection before f1 measures to f1, and one past f2 measures to f2. When f1
			// equals f2, segmentMag2 is 0 and every dot is 0, so there is no division by zero.
			if (dot <= 0) {
				// in case vector is pointing towards previous f1
				dSquared = distanceSquared(pointList.get(i), f1);
			} else if (dot > segmentMag2) {
				dSquared = distanceSquared(pointList.get(i), f2);
			} else {
				// Example: f1=(0,0), f2=(10,0), point (5,3) gives dot 50, ratio 0.5, r=(5,0) and
				// dSquared 9.
				double ratio = dot / segmentMag2;
				PointF r = new PointF();
				// The foot point keeps its fractional coordinates before measuring.
				r.x = (float) (f1.x + segment.x * ratio);
				r.y = (float) (f1.y + segment.y * ratio);
				dSquared = distanceSquared(pointList.get(i), r);
			}

			if (dSquared > dMaxSquared) {
				maxIndex = i;
				dMaxSquared = dSquared;
			}
		}

		// If max distance is greater than limitSquared then divide and
		// conquer
		if (dMaxSquared > limitSquared) {
			markers[maxIndex] = true;
			simplifySegment(limitSquared, pointList, markers, firstPoint, maxIndex);
			simplifySegment(limitSquared, pointList, markers, maxIndex, lastPoint);
		}
	}

	/**
	 * Simplify GeoPolyline geometry by reducing the number of points describing
	 * its path
	 * 
	 * @param approximatedLimit
	 *            Maximum distance between removed points and approximated path
	 * @param projector
	 *            point projection
	 * @param polyline
	 *            geometry to be simplified
	 * @param toAdd
	 *            List of points
	 * @return the number of points in simplified polyline
	 */
	public static int simplify(double approximatedLimit, PointProjector projector,
			GeoPolyline polyline, List<GeoCoordinate> toAdd) {
		LineSimplifier.projector = projector;
		List<PointF> points = new ArrayList<PointF>();
		// With fewer than 2 points, the method returns 0 and toAdd is untouched. With exactly 2
		// points, both are added.
		if (polyline.getNumberOfPoints() >= 2) {
			// Squared so it can be compared with squared distances, for example 3 becomes 9.
			double limitSquared = approximatedLimit * approximatedLimit;
			int length = polyline.getNumberOfPoints();
			boolean[] markers = new boolean[length];
			markers[0] = true;
			markers[length - 1] = true;
			for (int i = 1; i < length - 1; i++) {
				markers[i] = false;
			}
			for (int i = 0; i < polyline.getNumberOfPoints(); i++) {
				points.add(projector.project(polyline.getPoint(i)));
			}
			LineSimplifier.simplifySegment(limitSquared, points, markers, 0, length - 1);
			int counter = 0;
			// Kept points are appended to toAdd in their original order, without clearing it.
			for (int i = 0; i < length; i++) {
				if (markers[i]) {
					toAdd.add(polyline.getPoint(i));
					counter++;
				}
			}
			return counter;
		}
		return 0;
	}

	private static PointF subtract(PointF p1, PointF p2) {
		PointF rc = new PointF();
		rc.x = p1.x - p2.x;
		rc.y = p1.y - p2.y;

		return rc;
	}

	private static double dot(PointF p1, PointF p2) {
		// The products and the sum are computed in float and only then widened to double.
		return p1.x * p2.x + p1.y * p2.y;
	}

	private static double lengthSquared(PointF point) {
		return point.x * point.x + point.y * point.y;
	}

	public static double distanceSquared(PointF p1, PointF p2) {
		return lengthSquared(subtract(p1, p2));
	}

}

package com.solderio.vweather.effect.bar.path;

import android.graphics.Path;
import android.graphics.PathMeasure;

public class PathUtils {
	private static final PathMeasure measure = new PathMeasure();

	/**
	 * Straight-line distance; (0,0) to (3,4) gives 5.
	 */
	public static float distance(float x1, float y1, float x2, float y2) {
		float x = Math.abs(x1 - x2);
		float y = Math.abs(y1 - y2);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Inclusive: a difference exactly equal to the tolerance passes.
	 */
	public static boolean withinTolerance(float a, float b, float tolerance) {
		return Math.abs(a - b) <= tolerance;
	}

	/**
	 * Finds the point at the given fraction of the path.
	 * 
	 * @param path
	 *            path to traverse
	 * @param fraction
	 *            fraction of the path to traverse
	 * @param pathLength
	 *            length of the path
	 * @param pos
	 *            return the point's X, Y coordinate at the specified fraction.
	 */
	public static void getPositionOnPath(Path path, float fraction,
			float pathLength, float[] pos) {
		// The single PathMeasure is shared by all callers, so setPath and getPosTan run under one
		// lock. Distance is fraction × pathLength, e.g. 0.25 × 200 = 50; pos needs at least two
		// elements.
		synchronized (measure) {
			measure.setPath(path, false);
			measure.getPosTan(fraction * pathLength, pos, null);
		}
	}
}

/*
 * Builds android Paths that run from (0,0) to (1,1), for use as PathInterpolator curves. With
 * exactly two control points the path is a single cubic. Otherwise the points are placed between
 * the two fixed endpoints, the Bezier curve of that degree is sampled by de Casteljau recursion,
 * and the samples are joined with straight segments.
 */
package com.vivo.mirafen.basemodules.animation;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

/**
 * this is to create bezier curve path
 */

public class BezierCurvePath {
    /**
     * t steps by 0.001 in float, so there are about a thousand samples, and rounding can stop the
     * last t just short of 1. createPath therefore ends with its own lineTo(1,1).
     */
    private static ArrayList<PointF> sampleCurve(ArrayList<PointF> curve) {
        // sample the curve defined by the control points in steps of 0.001
        ArrayList<PointF> path = new ArrayList<>();
        // n is the curve degree. The recursion needs n >= 1, that is at least two points, and
        // createPath always supplies both endpoints.
        int n = curve.size() - 1;
        for (float t = 0.0f; t <= 1.0f; t += 0.001f) {
            path.add(new PointF(bezierX(n, 0, t, curve), bezierY(n, 0, t, curve)));
        }
        return path;
    }

    public static Path createPath(PointF... points) {
        Path path = new Path();
        // Example: control points (0.2,0) and (0.1,1) give one cubic from (0,0) to (1,1) with
        // those two handles.
        if (points != null && points.length == 2) {
            path.moveTo(0.0f, 0.0f);
            path.cubicTo(points[0].x, points[0].y, points[1].x, points[1].y, 1.0f, 1.0f);
        }else {
            ArrayList<PointF> points_ = new ArrayList<>();
            points_.add(new PointF(0.0f, 0.0f));
            for (PointF p : points) {
                points_.add(p);
            }
            points_.add(new PointF(1.0f, 1.0f));
            ArrayList<PointF> samplePoints = sampleCurve(points_);
            path.reset();
            path.moveTo(0.0f, 0.0f);
            for (PointF p : samplePoints) {
                path.lineTo(p.x, p.y);
            }
            path.lineTo(1.0f, 1.0f);
        }
        return path;
    }

    /**
     * De Casteljau step: the degree-n value over points i..i+n blends the two degree n-1 values by
     * t, so each call makes 2^n leaf calls. Example: n=1, i=0, t=0.5 over x values 0 and 1 gives
     * 0.5.
     */
    private static float bezierX(int n, int i, float t, ArrayList<PointF> points) {
        if (n == 1) {
            return (1.0f - t) * points.get(i).x + t * points.get(i + 1).x;
        }
        return (1.0f - t) * bezierX(n - 1, i, t, points) + t * bezierX(n - 1, i + 1, t, points);
    }

    private static float bezierY(int n, int i, float t, ArrayList<PointF> points) {
        if (n == 1) {
            return (1.0f - t) * points.get(i).y + t * points.get(i + 1).y;
        }
        return (1.0f - t) * bezierY(n - 1, i, t, points) + t * bezierY(n - 1, i + 1, t, points);
    }
}

package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.FtFeature;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Corner helpers that draw and clip with smoothed (G2, continuous-curvature) corners where the
 * system supports them, plain circular corners elsewhere. Corner flags go left-top, right-top,
 * left-bottom, right-bottom, except {@link #p}, which builds a radii array in the
 * {@link Path#addRoundRect} order (left-top, right-top, right-bottom, left-bottom).
 */
public class SmoothCornerUtils {

    /** A smoothed corner starts this many radii away from the corner. */
    private static final float G2_EXTENT = 1.28f;
    /** Bezier control distance of a smoothed corner, in radii from the corner. */
    private static final float G2_CONTROL = 0.30f;

    private static Boolean sG2Supported;

    /** Whether the system draws smoothed corners (ROM 15 and up with the G2 feature). */
    public static boolean u() {
        if (sG2Supported == null) {
            boolean supported = false;
            if (OsVersionUtils.getRomVersion() >= 15.0f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    supported = FtFeature.isFeatureSupport("vivo.software.g2support");
                } catch (Throwable t) {
                    supported = false;
                }
            }
            sG2Supported = supported;
        }
        return sG2Supported;
    }

    /** Whether a smoothed corner of {@code radius} fits into a {@code width} x {@code height} box. */
    public static boolean s(int width, int height, float radius) {
        return radius > 0 && width > 0 && height > 0 && radius * G2_EXTENT * 2 <= Math.min(width, height);
    }

    /** Eight radii (x, y per corner; left-top, right-top, right-bottom, left-bottom) with {@code radius} where set. */
    public static float[] p(float radius, boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        float lt = leftTop ? radius : 0f;
        float rt = rightTop ? radius : 0f;
        float rb = rightBottom ? radius : 0f;
        float lb = leftBottom ? radius : 0f;
        return new float[]{lt, lt, rt, rt, rb, rb, lb, lb};
    }

    /** Fills the round rect given by its bounds and {@link #p} radii with {@code paint}. */
    public static void e(Canvas canvas, float left, float top, float right, float bottom, float[] radii, Paint paint) {
        Path path = new Path();
        path.addRoundRect(new RectF(left, top, right, bottom), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    /** Path of a {@code width} x {@code height} box with all corners rounded by {@code radius}. */
    public static Path i(int width, int height, float radius) {
        return l(0, 0, width, height, radius, true, true, true, true);
    }

    /** New path of the box with {@code radius} on the flagged corners. */
    public static Path l(float left, float top, float right, float bottom, float radius,
                         boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        return o(new Path(), left, top, right, bottom, radius, leftTop, rightTop, leftBottom, rightBottom);
    }

    /**
     * Resets {@code path} to the box with {@code radius} on the flagged corners, smoothed where
     * the system supports it, and returns it.
     */
    public static Path o(Path path, float left, float top, float right, float bottom, float radius,
                         boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        if (path == null) {
            path = new Path();
        }
        path.reset();
        if (right <= left || bottom <= top) {
            return path;
        }
        float extent = u() ? G2_EXTENT : 1f;
        float control = u() ? G2_CONTROL : 1f - 0.5523f;
        // a corner never reaches past the middle of a side
        float r = Math.max(0f, Math.min(radius, Math.min(right - left, bottom - top) / 2f / extent));
        float lt = leftTop ? r : 0f, rt = rightTop ? r : 0f, lb = leftBottom ? r : 0f, rb = rightBottom ? r : 0f;
        path.moveTo(left + lt * extent, top);
        path.lineTo(right - rt * extent, top);
        path.cubicTo(right - rt * control, top, right, top + rt * control, right, top + rt * extent);
        path.lineTo(right, bottom - rb * extent);
        path.cubicTo(right, bottom - rb * control, right - rb * control, bottom, right - rb * extent, bottom);
        path.lineTo(left + lb * extent, bottom);
        path.cubicTo(left + lb * control, bottom, left, bottom - lb * control, left, bottom - lb * extent);
        path.lineTo(left, top + lt * extent);
        path.cubicTo(left, top + lt * control, left + lt * control, top, left + lt * extent, top);
        path.close();
        return path;
    }

    /** Sets {@code outline} to the box with all corners rounded by {@code radius}, smoothed where supported. */
    public static void v(Outline outline, int left, int top, int right, int bottom, float radius) {
        if (outline == null) {
            return;
        }
        if (u() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && s(right - left, bottom - top, radius)) {
            outline.setPath(l(left, top, right, bottom, radius, true, true, true, true));
        } else {
            outline.setRoundRect(left, top, right, bottom, radius);
        }
    }

    public static void w(Outline outline, int left, int top, int right, int bottom, float radius, View view) {
        v(outline, left, top, right, bottom, radius);
    }

    /** Clips {@code view} to its bounds with all corners rounded by {@code radius}. */
    public static void B(View view, float radius) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                SmoothCornerUtils.v(outline, 0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(radius > 0);
        view.invalidateOutline();
    }

    public static void y(View view, float radius) {
        B(view, radius);
    }
}

package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * A rounded rectangle with a solid fill and an optional stroke. Each corner has its own radius; the
 * corners are drawn either as circular arcs or, when the G2 flag is on, as smoothed (continuous
 * curvature) corners. The fill and the stroke each have an extra alpha factor, and single sides of
 * the stroke can be hidden.
 */
public class VRoundedCornerDrawable extends Drawable {
    /** Bits of {@link #setHideStrokeFlag(int)}: the stroke of that side is not drawn. */
    public static final int HIDE_STROKE_LEFT = 1;
    public static final int HIDE_STROKE_RIGHT = 2;
    public static final int HIDE_STROKE_TOP = 4;
    public static final int HIDE_STROKE_BOTTOM = 8;

    /** A smoothed corner starts this many radii away from the corner point (a circle: 1). */
    private static final float G2_EXTENT = 1.28f;
    /** Control point distance from the corner point, in radii (a circle: 1 - 0.5523). */
    private static final float G2_CONTROL = 0.30f;
    private static final float ARC_CONTROL = 1f - 0.5523f;

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    /** Radii per corner: top-left, top-right, bottom-right, bottom-left, each as x then y. */
    private final float[] mRadii = new float[8];
    private ColorStateList mSolidColor = ColorStateList.valueOf(Color.TRANSPARENT);
    private ColorStateList mStrokeColor = ColorStateList.valueOf(Color.TRANSPARENT);
    private int mStrokeWidth;
    private float mSolidAlphaPlus = 1f;
    private float mStrokeAlphaPlus = 1f;
    private int mAlpha = 255;
    private int mHideStrokeFlag;
    private boolean mG2Enabled;
    /** When set, the G2 smoothing is only used while all four corners share one radius. */
    private boolean mG2SymmetricOnly = true;
    private int mWidth = -1;
    private int mHeight = -1;

    public VRoundedCornerDrawable() {
        mFillPaint.setStyle(Paint.Style.FILL);
        mStrokePaint.setStyle(Paint.Style.STROKE);
    }

    public VRoundedCornerDrawable(int radius, int color) {
        this();
        setCornerRadius(radius);
        setColor(color);
    }

    public VRoundedCornerDrawable(float radius, int color) {
        this();
        setCornerRadius(radius);
        setColor(color);
    }

    public VRoundedCornerDrawable(int radius, int color, int strokeWidth, int strokeColor) {
        this(radius, color);
        setStroke(strokeWidth, strokeColor);
    }

    public VRoundedCornerDrawable(float radius, int color, int strokeWidth, int strokeColor) {
        this(radius, color);
        setStroke(strokeWidth, strokeColor);
    }

    // ------------------------------------------------------------------ colours

    public void setColor(int color) {
        setColor(ColorStateList.valueOf(color));
    }

    public void setColor(ColorStateList color) {
        mSolidColor = color != null ? color : ColorStateList.valueOf(Color.TRANSPARENT);
        invalidateSelf();
    }

    /** The fill colour for the current state. */
    public int getColor() {
        return mSolidColor.getColorForState(getState(), mSolidColor.getDefaultColor());
    }

    public ColorStateList getSolidColor() {
        return mSolidColor;
    }

    public void setStroke(int width, int color) {
        setStroke(width, ColorStateList.valueOf(color));
    }

    public void setStroke(int width, ColorStateList color) {
        mStrokeWidth = Math.max(0, width);
        mStrokeColor = color != null ? color : ColorStateList.valueOf(Color.TRANSPARENT);
        invalidateSelf();
    }

    public ColorStateList getStrokeColor() {
        return mStrokeColor;
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setSolidAlphaPlus(float alpha) {
        mSolidAlphaPlus = clamp(alpha);
        invalidateSelf();
    }

    public float getSolidAlphaPlus() {
        return mSolidAlphaPlus;
    }

    public void setStrokeAlphaPlus(float alpha) {
        mStrokeAlphaPlus = clamp(alpha);
        invalidateSelf();
    }

    public float getStrokeAlphaPlus() {
        return mStrokeAlphaPlus;
    }

    /** Bits of HIDE_STROKE_*: the sides whose stroke is left out. */
    public void setHideStrokeFlag(int flag) {
        mHideStrokeFlag = flag;
        invalidateSelf();
    }

    public int getHideStrokeFlag() {
        return mHideStrokeFlag;
    }

    // ------------------------------------------------------------------ corners

    public void setRadius(int radius) {
        setCornerRadius((float) radius);
    }

    public void setRadius(float radius) {
        setCornerRadius(radius);
    }

    public void setCornerRadius(int radius) {
        setCornerRadius((float) radius);
    }

    public void setCornerRadius(float radius) {
        java.util.Arrays.fill(mRadii, Math.max(0f, radius));
        invalidateSelf();
    }

    public void setCornerRadii(int radius) {
        setCornerRadius((float) radius);
    }

    /**
     * No value clears the radii, one value rounds all corners, four give one radius per corner
     * (top-left, top-right, bottom-right, bottom-left) and eight give x and y of each corner.
     */
    public void setCornerRadii(float... radii) {
        if (radii == null || radii.length == 0) {
            setCornerRadius(0f);
            return;
        }
        if (radii.length < 4) {
            setCornerRadius(radii[0]);
            return;
        }
        if (radii.length < 8) {
            for (int i = 0; i < 4; i++) {
                mRadii[2 * i] = Math.max(0f, radii[i]);
                mRadii[2 * i + 1] = Math.max(0f, radii[i]);
            }
        } else {
            for (int i = 0; i < 8; i++) {
                mRadii[i] = Math.max(0f, radii[i]);
            }
        }
        invalidateSelf();
    }

    public void setCornerRadii(float r0, float r1, float r2, float r3, float r4, float r5, float r6, float r7) {
        setCornerRadii(new float[]{r0, r1, r2, r3, r4, r5, r6, r7});
    }

    /** Rounds the corners whose flag is set with {@code radius}; the others stay square. */
    public void setCornerRadii(float radius, boolean topLeft, boolean topRight, boolean bottomRight,
            boolean bottomLeft) {
        setCornerRadii(new float[]{topLeft ? radius : 0f, topRight ? radius : 0f,
                bottomRight ? radius : 0f, bottomLeft ? radius : 0f});
    }

    public void setCornerRadii(int radius, boolean topLeft, boolean topRight, boolean bottomRight,
            boolean bottomLeft) {
        setCornerRadii((float) radius, topLeft, topRight, bottomRight, bottomLeft);
    }

    /** Keeps the current radius on the flagged corners and squares off the others. */
    public void setCorner(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        boolean[] rounded = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            if (!rounded[i]) {
                mRadii[2 * i] = 0f;
                mRadii[2 * i + 1] = 0f;
            }
        }
        invalidateSelf();
    }

    /** Draws smoothed corners; they are used only while all corners share one radius. */
    public void setDrawG2RoundRectRadii(boolean enabled) {
        setDrawG2RoundRectRadii(enabled, true);
    }

    /**
     * @param enabled       draw smoothed corners
     * @param symmetricOnly when false the smoothing is kept for shapes whose corners differ too
     */
    public void setDrawG2RoundRectRadii(boolean enabled, boolean symmetricOnly) {
        mG2Enabled = enabled;
        mG2SymmetricOnly = symmetricOnly;
        invalidateSelf();
    }

    /** Draws smoothed corners whatever the radii of the corners are. */
    public void setG2RoundRect(boolean enabled) {
        setDrawG2RoundRectRadii(enabled, false);
    }

    // ------------------------------------------------------------------ size

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    // ------------------------------------------------------------------ drawing

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        int[] state = getState();
        int fill = mSolidColor.getColorForState(state, mSolidColor.getDefaultColor());
        int fillAlpha = Math.round(Color.alpha(fill) * mSolidAlphaPlus * mAlpha / 255f);
        if (fillAlpha > 0) {
            buildPath(bounds, 0f, 0);
            mFillPaint.setColor(fill);
            mFillPaint.setAlpha(fillAlpha);
            canvas.drawPath(mPath, mFillPaint);
        }
        if (mStrokeWidth > 0) {
            int stroke = mStrokeColor.getColorForState(state, mStrokeColor.getDefaultColor());
            int strokeAlpha = Math.round(Color.alpha(stroke) * mStrokeAlphaPlus * mAlpha / 255f);
            if (strokeAlpha > 0) {
                // the stroke lies inside the bounds; a hidden side is pushed out of the clip
                buildPath(bounds, mStrokeWidth / 2f, mHideStrokeFlag);
                mStrokePaint.setStrokeWidth(mStrokeWidth);
                mStrokePaint.setColor(stroke);
                mStrokePaint.setAlpha(strokeAlpha);
                int save = canvas.save();
                canvas.clipRect(bounds);
                canvas.drawPath(mPath, mStrokePaint);
                canvas.restoreToCount(save);
            }
        }
    }

    private void buildPath(Rect bounds, float inset, int hideFlag) {
        float out = mStrokeWidth * 2f;
        mRect.set(bounds.left + ((hideFlag & HIDE_STROKE_LEFT) != 0 ? -out : inset),
                bounds.top + ((hideFlag & HIDE_STROKE_TOP) != 0 ? -out : inset),
                bounds.right - ((hideFlag & HIDE_STROKE_RIGHT) != 0 ? -out : inset),
                bounds.bottom - ((hideFlag & HIDE_STROKE_BOTTOM) != 0 ? -out : inset));
        mPath.reset();
        if (mRect.width() <= 0 || mRect.height() <= 0) {
            return;
        }
        boolean g2 = mG2Enabled && (!mG2SymmetricOnly || isSymmetric());
        float extent = g2 ? G2_EXTENT : 1f;
        float control = g2 ? G2_CONTROL : ARC_CONTROL;
        float maxX = mRect.width() / 2f;
        float maxY = mRect.height() / 2f;
        float[] r = new float[8];
        for (int i = 0; i < 4; i++) {
            float rx = Math.max(0f, mRadii[2 * i] - inset);
            float ry = Math.max(0f, mRadii[2 * i + 1] - inset);
            // a smoothed corner needs more room; it is shrunk so that it never passes the middle
            r[2 * i] = Math.min(rx, maxX / extent);
            r[2 * i + 1] = Math.min(ry, maxY / extent);
        }
        float l = mRect.left, t = mRect.top, ri = mRect.right, b = mRect.bottom;
        mPath.moveTo(l + r[0] * extent, t);
        mPath.lineTo(ri - r[2] * extent, t);
        mPath.cubicTo(ri - r[2] * control, t, ri, t + r[3] * control, ri, t + r[3] * extent);
        mPath.lineTo(ri, b - r[5] * extent);
        mPath.cubicTo(ri, b - r[5] * control, ri - r[4] * control, b, ri - r[4] * extent, b);
        mPath.lineTo(l + r[6] * extent, b);
        mPath.cubicTo(l + r[6] * control, b, l, b - r[7] * control, l, b - r[7] * extent);
        mPath.lineTo(l, t + r[1] * extent);
        mPath.cubicTo(l, t + r[1] * control, l + r[0] * control, t, l + r[0] * extent, t);
        mPath.close();
    }

    private boolean isSymmetric() {
        for (int i = 1; i < 8; i++) {
            if (mRadii[i] != mRadii[0]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void getOutline(Outline outline) {
        Rect bounds = getBounds();
        if (isSymmetric() && !mG2Enabled) {
            outline.setRoundRect(bounds, mRadii[0]);
        } else {
            buildPath(bounds, 0f, 0);
            if (mPath.isConvex()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    outline.setPath(mPath);
                } else {
                    outline.setConvexPath(mPath);
                }
            } else {
                outline.setRoundRect(bounds, mRadii[0]);
            }
        }
        outline.setAlpha(Color.alpha(getColor()) * mSolidAlphaPlus / 255f);
    }

    @Override
    public boolean isStateful() {
        return mSolidColor.isStateful() || mStrokeColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        if (isStateful()) {
            invalidateSelf();
            return true;
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        if (mAlpha != alpha) {
            mAlpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFillPaint.setColorFilter(colorFilter);
        mStrokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}

/*
 * Draws the bubble as one filled path: a rounded body inset by the arrow height on the arrow's
 * side, plus a triangle whose tip reaches the bounds edge. Direction and position policy are set
 * from outside, and each change invalidates the drawable. arrowCenter applies the same corner and
 * width limits both when drawing and when getArrowInfo reports the tip.
 */
package com.vivo.mirafen.ui.widget.popupwindow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background of a {@link BubbleTextView}: a filled rounded rectangle with a triangular arrow on
 * the edge named by the arrow direction, placed along that edge by the arrow position policy.
 */
public class DeformerWallpaperProcessor extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The path and the body rectangle are reused on every draw rather than allocated each time.
     */
    private final Path path = new Path();
    private final RectF body = new RectF();
    private final float cornerRadius;
    private final float arrowWidth;
    private final float arrowHeight;
    private ArrowDirection arrowDirection = ArrowDirection.None;
    private ArrowPositionPolicy arrowPosPolicy = ArrowPositionPolicy.TargetCenter;

    /**
     * All sizes arrive in pixels; the colour goes to an anti-aliased fill paint.
     */
    public DeformerWallpaperProcessor(int color, float cornerRadius, float arrowWidth, float arrowHeight) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        this.cornerRadius = cornerRadius;
        this.arrowWidth = arrowWidth;
        this.arrowHeight = arrowHeight;
    }

    public ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    public void setArrowDirection(ArrowDirection direction) {
        arrowDirection = direction == null ? ArrowDirection.None : direction;
        invalidateSelf();
    }

    public void setArrowPosPolicy(ArrowPositionPolicy policy) {
        arrowPosPolicy = policy == null ? ArrowPositionPolicy.TargetCenter : policy;
        invalidateSelf();
    }

    public float getArrowHeight() {
        return arrowHeight;
    }

    /** The arrow tip for the current bounds; pivotX stays 0 while there is no arrow. */
    public ArrowInfo getArrowInfo() {
        ArrowInfo info = new ArrowInfo();
        Rect bounds = getBounds();
        if (arrowDirection.isUp() || arrowDirection.isDown()) {
            // For an up or down arrow, the tip x comes from arrowCenter over the full bounds
            // width, which equals the body width for these directions. For a side arrow it is the
            // bounds edge where the tip is drawn.
            info.pivotX = arrowCenter(bounds.left, bounds.right);
        } else if (arrowDirection.isLeft()) {
            info.pivotX = bounds.left;
        } else if (arrowDirection.isRight()) {
            info.pivotX = bounds.right;
        }
        return info;
    }

    /** Arrow centre along an edge from start to end, kept clear of the rounded corners. */
    private float arrowCenter(float start, float end) {
        // Keeps the arrow base clear of the corner curves. Example: span 0..200 with corner 36 and
        // arrow width 36 gives min 54 and max 146. SelfBegin returns 54, SelfEnd returns 146, and
        // TargetCenter, through default, returns the midpoint 100.
        float min = start + cornerRadius + arrowWidth / 2;
        float max = end - cornerRadius - arrowWidth / 2;
        if (max < min) {
            // A span shorter than two corners plus the arrow width, for example 100 against 108,
            // centres the arrow whatever the policy.
            return (start + end) / 2;
        }
        switch (arrowPosPolicy) {
            case SelfBegin:
                return min;
            case SelfEnd:
                return max;
            default:
                return (start + end) / 2;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The body shrinks by the arrow height on the arrow side, leaving a strip between the body
        // edge and the bounds edge for the triangle.
        body.set(b);
        if (arrowDirection.isUp()) {
            body.top += arrowHeight;
        } else if (arrowDirection.isDown()) {
            body.bottom -= arrowHeight;
        } else if (arrowDirection.isLeft()) {
            body.left += arrowHeight;
        } else if (arrowDirection.isRight()) {
            body.right -= arrowHeight;
        }
        path.reset();
        path.addRoundRect(body, cornerRadius, cornerRadius, Path.Direction.CW);
        float half = arrowWidth / 2;
        if (arrowDirection.isUp() || arrowDirection.isDown()) {
            float x = arrowCenter(body.left, body.right);
            float edge = arrowDirection.isUp() ? body.top : body.bottom;
            float tip = arrowDirection.isUp() ? b.top : b.bottom;
            // The triangle's base is arrowWidth wide, sits on the body edge centred on x, and has
            // its tip on the bounds edge; one fill paints it together with the body.
            path.moveTo(x - half, edge);
            path.lineTo(x, tip);
            path.lineTo(x + half, edge);
            path.close();
        } else if (arrowDirection.isLeft() || arrowDirection.isRight()) {
            float y = arrowCenter(body.top, body.bottom);
            float edge = arrowDirection.isLeft() ? body.left : body.right;
            float tip = arrowDirection.isLeft() ? b.left : b.right;
            path.moveTo(edge, y - half);
            path.lineTo(tip, y);
            path.lineTo(edge, y + half);
            path.close();
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the colour or alpha.
        return PixelFormat.TRANSLUCENT;
    }
}

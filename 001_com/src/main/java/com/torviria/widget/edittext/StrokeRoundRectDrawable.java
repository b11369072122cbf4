/*
 * Wraps a drawable so that it fills its host view, optionally pushed past chosen edges by the
 * stroke width, and draws it clipped to a rounded rectangle. The setters for hidden sides, stroke
 * width, radius and insets each call updateBounds. updateBounds measures the host view through the
 * Drawable callback, applies the insets and the negative stroke offsets, and calls setBounds. draw
 * then shrinks the size back by the same offsets and places that rectangle with a gravity derived
 * from the hidden sides. It clips the child to that rectangle, so hidden stroke edges fall outside
 * the clip. Bounds follow the view only once the callback is a View.
 */
package com.torviria.widget.edittext;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.RestrictTo;

import java.util.Locale;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public class StrokeRoundRectDrawable extends InsetDrawable {
    // Read only as bit flags in draw; the default Gravity.LEFT (0x03) sets both bit 1 and bit 2.
    // getGravity does not return this field.
    private int gravity;
    // Holds eight values, an x and a y radius per corner, as Path.addRoundRect expects. getRadii
    // hands out this same array.
    private float[] radii;
    private Path path;
    // Extra insets set by setInsets and subtracted from the host view's size in updateBounds. They
    // are separate from the InsetDrawable insets given to the constructor.
    private Rect insets;
    private StrokeRect strokeRect;


    public StrokeRoundRectDrawable(Drawable drawable) {
        this(drawable, 0);
    }

    public StrokeRoundRectDrawable(Drawable drawable, int inset) {
        this(drawable, inset, inset, inset, inset);
    }

    public StrokeRoundRectDrawable(Drawable drawable, int insetLeft, int insetTop, int insetRight, int insetBottom) {
        super(drawable, insetLeft, insetTop, insetRight, insetBottom);
        this.gravity = Gravity.LEFT;
        this.strokeRect = new StrokeRect();
        this.insets = new Rect();
        this.radii = new float[8];
        this.path = new Path();
    }

    // Does nothing until the callback is a View. A hidden side has a negative stroke inset, so the
    // rectangle grows past the view: a 200x100 view with stroke 2 and only the bottom hidden gives
    // bottom 100 - (-2) = 102. setBounds calls onBoundsChange, which calls back here. The second
    // pass computes the same rectangle, so setBounds sees no change and the recursion stops.
    private void updateBounds() {
        Rect viewRect = getViewBounds();
        if (viewRect == null) {
            return;
        }
        viewRect.left += insets.left;
        viewRect.top += insets.top;
        viewRect.right -= insets.right;
        viewRect.bottom -= insets.bottom;
        viewRect.left += strokeRect.getLeftInset();
        viewRect.top += strokeRect.getTopInset();
        viewRect.right -= strokeRect.getRightInset();
        viewRect.bottom -= strokeRect.getBottomInset();
        setBounds(viewRect);
        invalidateSelf();
    }

    // Derived from the hidden sides, not from the gravity field. On each axis, no hidden side
    // fills, both hidden centers, and a single hidden side anchors to the opposite edge. For
    // example, only left hidden gives RIGHT, while only right hidden leaves LEFT; TOP and BOTTOM
    // work the same way vertically.
    public int getGravity() {
        int hGravity = Gravity.LEFT;
        int vGravity = Gravity.TOP;
        if (strokeRect.hideLeft || strokeRect.hideRight) {
            if ((strokeRect.hideLeft && strokeRect.hideRight)) {
                hGravity = Gravity.CENTER_HORIZONTAL;
            } else if (strokeRect.hideLeft && !strokeRect.hideRight) {
                hGravity = Gravity.RIGHT;
            }
        } else {
            hGravity = Gravity.FILL_HORIZONTAL;
        }

        if (strokeRect.hideTop || strokeRect.hideBottom) {
            if ((strokeRect.hideTop && strokeRect.hideBottom)) {
                vGravity = Gravity.CENTER_VERTICAL;
            } else if (strokeRect.hideTop && !strokeRect.hideBottom) {
                vGravity = Gravity.BOTTOM;
            }
        } else {
            vGravity = Gravity.FILL_VERTICAL;
        }
        return hGravity | vGravity;
    }

    public float[] getRadii() {
        return radii;
    }

    // Returns the host size in the host's own coordinates, with origin 0,0. It is null when the
    // callback is not a View.
    public Rect getViewBounds() {
        Callback callback = getCallback();
        if (!(callback instanceof View)) {
            return null;
        }
        View host = (View) callback;
        return new Rect(0, 0, host.getRight() - host.getLeft(), host.getBottom() - host.getTop());
    }

    @Override
    public void draw(Canvas canvas) {
        if (path == null) {
            path = new Path();
        }
        Drawable childDrawable = getDrawable();
        Rect result = new Rect();
        Rect bounds = getBounds();
        int w = bounds.width();
        // Bit 1 widens the clip area horizontally, bit 2 vertically, by the hidden stroke sides
        if ((gravity & 1) != 0) {
            w += strokeRect.getLeftInset() + strokeRect.getRightInset();
        }
        int h = bounds.height();
        if ((gravity & 2) != 0) {
            h += strokeRect.getTopInset() + strokeRect.getBottomInset();
        }
        // Take a 200-wide view with stroke 2 and both horizontal sides hidden. The bounds run from
        // -2 to 202, w becomes 204 - 4 = 200, and centering gives 0..200, exactly the view. With
        // only the left hidden, bounds -2..200 give w 200, and RIGHT places it at 0..200.
        Gravity.apply(getGravity(), w, h, bounds, result, getLayoutDirection());
        // An empty placement skips drawing. save and restore keep the clip from reaching later
        // drawing on the canvas.
        if (result.width() > 0 && result.height() > 0) {
            canvas.save();
            RectF clipRect = new RectF(result);
            // The path is reset and rebuilt on each draw, so it matches the current placement and
            // radii.
            path.reset();
            path.addRoundRect(clipRect, radii, Path.Direction.CW);
            canvas.clipPath(path);
            childDrawable.draw(canvas);
            canvas.restore();
        }
    }

    public void setHiddenSides(boolean leftHide, boolean topHide, boolean rightHide, boolean bottomHide) {
        strokeRect.setHiddenSides(leftHide, topHide, rightHide, bottomHide);
        updateBounds();
        invalidateSelf();
    }

    // Puts one radius into all eight values, so every corner gets the same circular rounding.
    public void setRadius(float radius) {
        radii[0] = radius;
        radii[1] = radius;
        radii[2] = radius;
        radii[3] = radius;
        radii[4] = radius;
        radii[5] = radius;
        radii[6] = radius;
        radii[7] = radius;
        updateBounds();
        invalidateSelf();
    }

    public void setInsets(Rect insets) {
        this.insets.set(insets);
        updateBounds();
    }

    @Override
    public int getIntrinsicHeight() {
        return getDrawable().getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    @Override
    public int getLayoutDirection() {
        // Taken from the default locale, not from the host view. The gravities built by getGravity
        // are absolute, so placement does not depend on it.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    @Override
    public int getOpacity() {
        Drawable drawable = getDrawable();
        // A transparent child makes the whole drawable report as transparent.
        if (drawable.getOpacity() == PixelFormat.TRANSPARENT) {
            return PixelFormat.TRANSPARENT;
        }
        if (strokeRect.equals(new Rect(0, 0, 0, 0))) {
            return drawable.getOpacity();
        }
        return PixelFormat.TRANSLUCENT;
    }

    // Changes only the bit flags read in draw; the bounds are not recomputed.
    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidateSelf();
    }

    public void setStrokeWidth(int strokeWidth) {
        strokeRect.setStrokeWidth(strokeWidth);
        updateBounds();
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Recomputes this drawable's bounds from the host view, then gives the child those bounds
        // unchanged, so the child covers the area that draw clips.
        updateBounds();
        if (getDrawable() != null) {
            Drawable drawable = getDrawable();
            drawable.setBounds(bounds);
        }
    }

    // Per-side offsets for hidden stroke edges: a hidden side yields -strokeWidth and a visible
    // side yields 0. These negative values enlarge the bounds in updateBounds and shrink the
    // placement size in draw.
    public static class StrokeRect {
        private int strokeWidth;
        private boolean hideLeft;
        private boolean hideRight;
        private boolean hideTop;
        private boolean hideBottom;

        public int getBottomInset() {
            return this.hideBottom ? -strokeWidth : 0;
        }

        public int getLeftInset() {
            return this.hideLeft ? -strokeWidth : 0;
        }

        public int getRightInset() {
            return this.hideRight ? -strokeWidth : 0;
        }

        public void setHiddenSides(boolean leftHide, boolean topHide, boolean rightHide, boolean bottomHide) {
            this.hideLeft = leftHide;
            this.hideRight = rightHide;
            this.hideTop = topHide;
            this.hideBottom = bottomHide;
        }

        public void setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }

        public int getTopInset() {
            return this.hideTop ? -strokeWidth : 0;
        }

        @Override
        public String toString() {
            return "StrokeRect{" +
                    "strokeWidth=" + strokeWidth +
                    ", hideLeft=" + hideLeft +
                    ", hideTop=" + hideTop +
                    ", hideRight=" + hideRight +
                    ", hideBottom=" + hideBottom +
                    ",\n left=" + getLeftInset() + ", top=" + getTopInset() + ", right=" + getRightInset() + ", bottom=" + getBottomInset() +
                    '}';
        }
    }
}

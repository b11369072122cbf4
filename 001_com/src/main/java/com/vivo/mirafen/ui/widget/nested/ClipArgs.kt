/*
 * Holds the rectangle, per-corner radii, enabled flag and clip edge for a rounded clip region, and
 * turns them into a Path. Callers push new geometry through updateBounds, whose result says
 * whether anything changed, and then rebuild the path with buildClipPath. ClipOutlineProvider
 * reads the same instance through the getters.
 */
package com.vivo.mirafen.ui.widget.nested

import android.graphics.Path
import android.graphics.RectF

class ClipArgs {
    private val bounds = RectF()
    // 依次为左上、右上、右下、左下的圆角半径
    private val radii = arrayOf<Float>(0f, 0f, 0f, 0f)
    private var enabled: Boolean = true
    /**
     * -1 is the default; ClipOutlineProvider reads -1 as the all-corners case and 0 to 3 as one
     * edge.
     */
    private var clipEdge: Int = -1

    /**
     * Walks clockwise from the top-left. A positive radius r becomes a 90-degree arc inside a 2r
     * square; otherwise the path goes straight to the corner. Example: bounds (0, 0, 100, 50) and
     * radii [10, 0, 0, 0] give an arc in oval (0, 0, 20, 20) from (0, 10) to (10, 0), then lines
     * to (100, 0), (100, 50) and (0, 50), then close().
     */
    fun buildClipPath(clipPath: Path) {
        clipPath.reset()
        if (radii[0] > 0) {
            clipPath.arcTo(
                bounds.left,
                bounds.top,
                bounds.left + radii[0] * 2,
                bounds.top + radii[0] * 2,
                180f,
                90f,
                false
            )
        } else {
            clipPath.moveTo(bounds.left, bounds.top)
        }
        if (radii[1] > 0) {
            clipPath.arcTo(
                bounds.right - radii[1] * 2,
                bounds.top,
                bounds.right,
                bounds.top + radii[1] * 2,
                270f,
                90f,
                false
            )
        } else {
            clipPath.lineTo(bounds.right, bounds.top)
        }
        if (radii[2] > 0) {
            clipPath.arcTo(
                bounds.right - radii[2] * 2,
                bounds.bottom - radii[2] * 2,
                bounds.right,
                bounds.bottom,
                0f,
                90f,
                false
            )
        } else {
            clipPath.lineTo(bounds.right, bounds.bottom)
        }
        if (radii[3] > 0) {
            clipPath.arcTo(
                bounds.left,
                bounds.bottom - radii[3] * 2,
                bounds.left + radii[3] * 2,
                bounds.bottom,
                90f,
                90f,
                false
            )
        } else {
            clipPath.lineTo(bounds.left, bounds.bottom)
        }
        clipPath.close()
    }

    /**
     * Returns the live RectF, so edits made through it skip updateBounds and its change flag;
     * getRadii likewise returns the live array.
     */
    fun getBounds(): RectF {
        return bounds
    }

    fun getRadii(): Array<Float> {
        return radii
    }

    fun isEnabled() = enabled

    fun getClipEdge() = clipEdge

    /**
     * Returns true if any edge or radius differs. clipRadius may hold at most four entries, or
     * copyInto throws.
     */
    fun updateBounds(left: Float, top: Float, right: Float, bottom: Float, clipRadius: Array<Float>): Boolean {
        var updated = false
        if (bounds.left != left) {
            bounds.left = left
            updated = true
        }
        if (bounds.top != top) {
            bounds.top = top
            updated = true
        }
        if (bounds.right != right) {
            bounds.right = right
            updated = true
        }
        if (bounds.bottom != bottom) {
            bounds.bottom = bottom
            updated = true
        }
        if (!radii.contentEquals(clipRadius)) {
            clipRadius.copyInto(radii)
            updated = true
        }
        return updated
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setClipEdge(edge: Int) {
        this.clipEdge = edge
    }
}

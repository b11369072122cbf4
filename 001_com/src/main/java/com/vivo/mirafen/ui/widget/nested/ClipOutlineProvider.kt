/*
 * Builds a view outline from a shared ClipArgs, using the one corner radius that the clip edge
 * selects. On UPSIDE_DOWN_CAKE and later, if path outlines are switched on and the built path is
 * not empty, it uses the smoothed path from RoundRectPathBuilder; otherwise it sets a plain
 * rounded rectangle.
 */
package com.vivo.mirafen.ui.widget.nested

import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import app.math.floorToInt
import com.torviria.core.utils.RoundRectPathBuilder

class ClipOutlineProvider(private val clipArgs: ClipArgs): ViewOutlineProvider() {

    private var usePathOutline = false

    fun setUsePathOutline(enabled: Boolean) {
        usePathOutline = enabled
    }

    override fun getOutline(view: View?, outline: Outline?) {
        // Edge -1 reads radii[0]; edges 0 to 3 read the radius at that index.
        val clipRadius = clipArgs.getRadii()[if (clipArgs.getClipEdge() == -1) 0 else clipArgs.getClipEdge()]
        val pathBuilder = RoundRectPathBuilder()
        pathBuilder.setSmoothCorner(true)
        // All four flags are true for edge -1. Edge 0 sets the first and fourth flags, 1 the first
        // two, 2 the second and third, and 3 the last two.
        val path = pathBuilder.buildPath(
            clipRadius,
            clipArgs.getBounds().left,
            clipArgs.getBounds().top,
            clipArgs.getBounds().right,
            clipArgs.getBounds().bottom,
            clipArgs.getClipEdge() == -1 || clipArgs.getClipEdge() == 0 || clipArgs.getClipEdge() == 1,
            clipArgs.getClipEdge() == -1 || clipArgs.getClipEdge() == 1 || clipArgs.getClipEdge() == 2,
            clipArgs.getClipEdge() == -1 || clipArgs.getClipEdge() == 2 || clipArgs.getClipEdge() == 3,
            clipArgs.getClipEdge() == -1 || clipArgs.getClipEdge() == 0 || clipArgs.getClipEdge() == 3
        )
        if (usePathOutline && !path.isEmpty && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            outline?.setPath(path)
            // TODO: 刷机后验证一下
            outline?.alpha = 0.99f
        } else {
            // Pushes one side out by the radius so that side's corners fall outside the bounds:
            // edge 0 grows the right, 1 the bottom, 2 the left, 3 the top. Example: right 200 with
            // radius 24 becomes 224.
            outline?.setRoundRect(
                (clipArgs.getBounds().left - if (clipArgs.getClipEdge() == 2) clipRadius else 0f).floorToInt(),
                (clipArgs.getBounds().top - if (clipArgs.getClipEdge() == 3) clipRadius else 0f).floorToInt(),
                (clipArgs.getBounds().right + if (clipArgs.getClipEdge() == 0) clipRadius else 0f).floorToInt(),
                (clipArgs.getBounds().bottom + if (clipArgs.getClipEdge() == 1) clipRadius else 0f).floorToInt(),
                clipRadius
            )
        }
    }
}

package display

import android.content.Context
import kotlin.math.min

/**
 * Display sizes for views drawn to a reference size.
 */
object DisplayUtil {

    fun dpToPx(context: Context, value: Int): Int = display.dpToPx(context, value)

    /** The side a square drawing fits in: the smaller of width and height, in pixels. */
    fun computeRatio(width: Int, height: Int): Float = min(width, height).toFloat()
}

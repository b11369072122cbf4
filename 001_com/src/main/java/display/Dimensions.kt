package display

import android.content.Context
import androidx.annotation.DimenRes
import kotlin.math.roundToInt

/**
 * The dimension in whole pixels as rounded by the resource system, so a nonzero dimension never
 * becomes 0 px.
 */
fun dimenToPixelSize(context: Context, @DimenRes resource: Int): Int {
    return context.resources.getDimensionPixelSize(resource)
}

/** Rounds to nearest: 10 dp at density 2.75 is 27.5, giving 28 px. */
fun dpToPx(context: Context, value: Int): Int {
    return (value * context.resources.displayMetrics.density).roundToInt()
}

fun floatDpToPx(context: Context, value: Float): Int {
    return (value * context.resources.displayMetrics.density).roundToInt()
}

fun dp2px(context: Context, value: Int): Int {
    return dpToPx(context, value)
}

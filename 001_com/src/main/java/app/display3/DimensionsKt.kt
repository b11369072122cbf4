package app.display3

import android.content.Context
import android.view.View
import androidx.annotation.DimenRes
import kotlin.math.roundToInt

/**
 * Returns whole pixels as rounded by the resource system, so a nonzero dimension never becomes 0
 * px.
 */
fun Context.dimenToPixelSize(@DimenRes resource: Int): Int {
    return resources.getDimensionPixelSize(resource)
}

fun View.viewDimenToPixelSize(@DimenRes resource: Int): Int {
    return context.dimenToPixelSize(resource)
}

fun Int.intDpToPx(context: Context): Int {
    return context.dpToPx(this)
}

fun Context.floatDpToPx(value: Float): Int {
    val scale: Float = resources.displayMetrics.density
    // Rounds to nearest: 10 dp at density 2.75 is 27.5, giving 28 px.
    return (value * scale).roundToInt()
}

fun Context.dpToPx(value: Int): Int {
    val scale: Float = resources.displayMetrics.density
    return (value * scale).roundToInt()
}

/** dpToPx with the context as first argument, the form most views call. */
@JvmName("dpToPxWithContext")
fun dpToPx(context: Context, value: Int): Int {
    return context.dpToPx(value)
}

/** floatDpToPx with the context as first argument. */
@JvmName("floatDpToPxWithContext")
fun floatDpToPx(context: Context, value: Float): Int {
    return context.floatDpToPx(value)
}

/** dimenToPixelSize with the context as first argument. */
@JvmName("dimenToPixelSizeWithContext")
fun dimenToPixelSize(context: Context, @DimenRes resource: Int): Int {
    return context.dimenToPixelSize(resource)
}

/** spToPx with the context as first argument. */
@JvmName("spToPxWithContext")
fun spToPx(context: Context, value: Int): Int {
    return context.spToPx(value)
}

fun View.viewFloatDpToPx(value: Float): Int {
    return context.floatDpToPx(value)
}

/** The inverse of spToPx: whole sp for a pixel size, rounded to nearest. */
fun px2sp(context: Context, value: Int): Int {
    return (value / context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
}

fun View.viewDpToPx(value: Int): Int {
    return context.dpToPx(value)
}

fun Context.pxToDp(px: Int): Float {
    val scale: Float = resources.displayMetrics.density
    // No rounding, so the result can be fractional: 27 px at density 2.75 gives about 9.82 dp.
    return px / scale
}

fun Context.pxToSp(px: Int):Float {
    // Uses scaledDensity, which includes the user's font scale, so the result differs from pxToDp
    // when font size is changed.
    val scaledDensity: Float = resources.displayMetrics.scaledDensity
    return px / scaledDensity
}

fun Context.spToPx(value: Int):Int {
    val scaledDensity: Float = resources.displayMetrics.scaledDensity
    return (value * scaledDensity).roundToInt()
}

package display

import android.content.Context

/** Height of the display area in pixels, from the context's display metrics. */
fun getScreenHeight(context: Context): Int {
    return context.resources.displayMetrics.heightPixels
}

package app.ui.util

import android.content.Context
import com.vivo.feed.view.ScaleLevel

/**
 * Font scale levels of the feed's SmartTextView: level from its type, and the system font scale
 * held between a lowest and a highest level.
 */
object ScaleLevelUtils {

    /**
     * The level of the given type; an unknown type gives STANDARD.
     */
    @JvmStatic
    fun toScaleLevel(type: Int): ScaleLevel {
        return ScaleLevel.values().firstOrNull { it.type == type } ?: ScaleLevel.STANDARD
    }

    /**
     * The configuration's fontScale, kept between the scales of min and max.
     */
    @JvmStatic
    fun clampFontScale(context: Context, min: ScaleLevel, max: ScaleLevel): Float {
        val fontScale = context.resources.configuration.fontScale
        return when {
            fontScale <= min.scale -> min.scale
            fontScale >= max.scale -> max.scale
            else -> fontScale
        }
    }
}

package com.vivo.hiboard.card.recommandcard.activity.widget

import android.content.Context
import android.content.res.Configuration

/**
 * Wraps an activity's base context so that a very large system font scale does not break the
 * card layouts: the font scale is capped at MAX_FONT_SCALE, everything else is kept.
 */
object ContextWrapperUtils {
    private const val MAX_FONT_SCALE = 1.3f

    @JvmStatic
    fun wrap(base: Context?): Context? {
        if (base == null) {
            return null
        }
        val current = base.resources.configuration
        if (current.fontScale <= MAX_FONT_SCALE) {
            return base
        }
        val config = Configuration(current)
        config.fontScale = MAX_FONT_SCALE
        return base.createConfigurationContext(config)
    }
}

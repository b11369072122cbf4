package com.vivo.hiboard.common.ui

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import app.common2.ScreenFoldUtils

/**
 * Fold state and widths for settings-style pages (lists of cards) on phones, foldables and
 * tablets: on a wide screen (the unfolded inner screen, or any screen at least WIDE_SCREEN_DP
 * wide) the content is kept to SETTINGS_WIDTH_DP and centred by equal side margins.
 */
class FoldStateHelper {
    companion object {
        private const val WIDE_SCREEN_DP = 600
        private const val SETTINGS_WIDTH_DP = 600

        /** True on a foldable device that shows its outer (folded) screen. */
        fun isFolded(context: Context): Boolean =
            ScreenFoldUtils.isFoldableDevice() && !ScreenFoldUtils.isInnerScreen(context.resources.configuration)

        /** Same as isFolded, from a configuration. */
        fun isFoldState(configuration: Configuration): Boolean =
            ScreenFoldUtils.isFoldableDevice() && !ScreenFoldUtils.isInnerScreen(configuration)

        fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

        /** Width of the content column in px. */
        fun getSettingsWidth(context: Context): Int {
            val screenWidth = getScreenWidth(context)
            val config = context.resources.configuration
            val wide = config.screenWidthDp >= WIDE_SCREEN_DP ||
                (ScreenFoldUtils.isFoldableDevice() && ScreenFoldUtils.isInnerScreen(config))
            if (!wide) {
                return screenWidth
            }
            val settingsWidth = (SETTINGS_WIDTH_DP * context.resources.displayMetrics.density).toInt()
            return minOf(settingsWidth, screenWidth)
        }

        /** Left/right margin in px that centres a column of settingsWidth px on the screen. */
        fun getHorizontalMargin(settingsWidth: Int, context: Context): Int =
            maxOf((getScreenWidth(context) - settingsWidth) / 2, 0)

        fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

        /** Keeps a page's title bar to the content column: equal side margins on a wide screen. */
        fun adaptTitleView(titleView: View, context: Context) {
            val params = titleView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            val margin = getHorizontalMargin(getSettingsWidth(context), context)
            params.leftMargin = margin
            params.rightMargin = margin
            titleView.layoutParams = params
        }
    }
}

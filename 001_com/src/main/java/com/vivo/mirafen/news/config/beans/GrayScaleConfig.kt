/*
 * Gray-scale switch and position; @Keep stops shrinking from removing or renaming the class, which
 * also checks whether a new config differs in a way that matters.
 */
package com.vivo.mirafen.news.config.beans

import androidx.annotation.Keep

@Keep
data class GrayScaleConfig(
    var graySwitch: Boolean = false,
    var grayPosition: Int = 0
) {

    /**
     * A switch difference always counts, but the position counts only when the new config is on:
     * (false, 1) to (false, 3) gives false.
     */
    fun isConfigChanged(newConfig: GrayScaleConfig): Boolean {
        if (graySwitch != newConfig.graySwitch) {
            return true
        }

        if (newConfig.graySwitch) {
            if (grayPosition != newConfig.grayPosition) {
                return true
            }
        }
        return false
    }
}

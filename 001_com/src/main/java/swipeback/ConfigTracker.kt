/*
 * Keeps a flag named darkMode that mirrors whether a configuration reports the foldable's inner
 * screen, and reports when it flips.
 */
package swipeback

import android.content.res.Configuration
import com.vivo.mirafen.utils.common.ScreenUtils

class ConfigTracker(config: Configuration) {

    var darkMode: Boolean = isDarkMode(config)
        private set

    fun isDarkMode(newConfig: Configuration): Boolean {
        return ScreenUtils.isInnerScreenByFoldable(newConfig)
    }

    /**
     * @return true if dark mode has changed
     */
    fun updateDarkMode(newConfig: Configuration): Boolean {
        if (darkMode == isDarkMode(newConfig)) return false
        // Negating is enough because the check above found a difference.
        darkMode = !darkMode
        return true
    }
}

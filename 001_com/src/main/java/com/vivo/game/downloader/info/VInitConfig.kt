/*
 * Holds the settings passed to the downloader's init, built through the nested Builder, whose
 * setters each return it for chaining.
 */
package com.vivo.game.downloader.info

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.Keep

@Keep
class VInitConfig private constructor(
    var context: Context?,
    @ColorInt
    var themeColor: Int,
    var refreshInterval: Long = 1000
) {
    @Keep
    class Builder {
        /**
         * Stays null unless context() is called before build().
         */
        private var context: Context? = null

        /**
         * Stays 0 unless themeColor() is called.
         */
        @ColorInt
        private var themeColor = 0
        /**
         * Same default as the constructor, so build() without refreshInterval() gives 1000.
         */
        private var refreshInterval: Long = 1000

        fun context(context: Context): Builder {
            this.context = context
            return this
        }

        fun themeColor(@ColorInt colorInt: Int): Builder {
            this.themeColor = colorInt
            return this
        }

        fun refreshInterval(interval: Long): Builder {
            this.refreshInterval = interval
            return this
        }

        fun build(): VInitConfig {
            return VInitConfig(context, themeColor, refreshInterval)
        }
    }
}

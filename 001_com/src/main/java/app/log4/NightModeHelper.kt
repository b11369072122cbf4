/*
 * Reports whether a view's configuration is in night mode and turns configuration changes into
 * callbacks that fire only when that state flips. observeNightMode builds a NightModeListener
 * seeded with the view's current state and hands it, together with the view, to
 * KNAppConfigurationObserver.observe. The listener keeps its last known value and compares each
 * new Configuration against it.
 */
package app.log4

import android.content.res.Configuration
import android.os.Build
import android.view.View
import com.quadedor.news.base.KNAppConfigurationObserver

/**
 * 通过 Configuration API 判定视图所在上下文的夜间模式状态。
 * API 30 及以上使用 configuration.isNightModeActive，
 * API 30 以下通过 uiMode 标志位判定。
 */
class NightModeHelper {

    /** 夜间模式变化回调 */
    interface ThemeChangeCallback {
        fun onNightModeChanged(isNightModeActive: Boolean)
    }

    companion object {
        private fun isNightModeActive(view: View): Boolean {
            val config = view.context.resources.configuration
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                config.isNightModeActive
            } else {
                // Infix and binds tighter than ==, so uiMode is masked first; e.g. uiMode 0x21
                // masked with 0x30 gives 0x20, which equals UI_MODE_NIGHT_YES, so the result is
                // true.
                config.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
                        Configuration.UI_MODE_NIGHT_YES
            }
        }

        /**
         * 注册一个配置变更观察者。
         * 注册后，每当 Configuration.uiMode 的夜间标志发生变更时，回调 callback.onNightModeChanged(true/false)，
         * 只在从 true->false 或 false->true 的真正变化时触发。
         */
        fun observeNightMode(withView: View, callback: ThemeChangeCallback): KNAppConfigurationObserver {
            val listener = NightModeListener(withView, callback)
            return KNAppConfigurationObserver.observe(withView, listener)
        }

        /** Same as observeNightMode, for callers that only register the callback. */
        fun addNightModeListener(withView: View, callback: ThemeChangeCallback) {
            observeNightMode(withView, callback)
        }
    }

    private class NightModeListener(
        view: View,
        private val callback: ThemeChangeCallback,
    ) : KNAppConfigurationObserver.ConfigChangeListener {

        /**
         * The start value comes from isNightModeActive, so on API 30 and above it reads
         * configuration.isNightModeActive, while every later update reads the uiMode bits.
         */
        private var nightMode: Boolean = isNightModeActive(view)

        override fun onConfigurationChanged(newConfig: Configuration) {
            val nowNight = (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                    Configuration.UI_MODE_NIGHT_YES
            if (nightMode != nowNight) {
                nightMode = nowNight
                callback.onNightModeChanged(nowNight)
            }
        }

    }
}

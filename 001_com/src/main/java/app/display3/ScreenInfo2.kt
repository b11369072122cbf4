/*
 * Holds the screen's short and long side in pixels for the whole app, measured lazily and measured
 * again when the screen size changes. init must run first: it keeps the Application and registers
 * a listener that calls updateScreenSize. Reading shortSide or getLongSide before init throws,
 * because updateScreenSize needs the lateinit context. The refresh functions measure again on
 * every call.
 */
package app.display3

import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.view.WindowManager
import com.vivo.mirafen.utils.common.ScreenUtils

object ScreenInfo2 {
    private lateinit var context: Application
    /**
     * A negative value triggers a measurement on read; the private setter means only
     * updateScreenSize changes it.
     */
    var shortSide: Int = -1
        get() {
            if (field < 0) {
                updateScreenSize()
            }
            return field
        }
    private set

    /**
     * -1 means not yet measured; getLongSide measures lazily on first read.
     */
    private var longSide: Int = -1

    private fun updateScreenSize() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val metrics = context.resources.displayMetrics
            shortSide = Math.min(metrics.heightPixels, metrics.widthPixels)
            longSide = Math.max(metrics.heightPixels, metrics.widthPixels)
        } else {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = wm.maximumWindowMetrics
            val bound = metrics.bounds
            if (ScreenUtils.isFoldableDevice()) {
                /**
                 * 如果本身是是内屏，并且当前判断是外屏，取外屏长宽值
                 */
                if (!ScreenUtils.isFoldableDevice() || !ScreenUtils.isMainScreen(context)) {
                    longSide = bound.height()
                    shortSide = bound.right
                } else {
                    longSide = Math.max(bound.height(), bound.right)
                    shortSide = Math.min(bound.height(), bound.right)
                }
            } else {
                longSide = Math.max(bound.height(), bound.right)
                shortSide = Math.min(bound.height(), bound.right)
            }
        }
    }

    fun refreshAndGetShortSide(): Int {
        updateScreenSize()
        return shortSide
    }

    fun getLongSide(): Int {
        if (longSide < 0) {
            updateScreenSize()
        }
        return longSide
    }

    fun refreshAndGetLongSide(): Int {
        updateScreenSize()
        // updateScreenSize has just set longSide, so getLongSide measures again only if the value
        // is still negative.
        return getLongSide()
    }

    fun init(ctx: Context) {
        // Later calls are ignored, so only one listener is ever registered.
        if (::context.isInitialized) return
        // The cast throws if the application context is not an Application.
        context = ctx.applicationContext as Application
        context.registerComponentCallbacks(ConfigChangeListener())
    }

    private class ConfigChangeListener: ComponentCallbacks {
        /**
         * The listener is built inside init after context is set, so these start from the
         * configuration at that moment.
         */
        private var screenWidthDp = context.resources.configuration.screenWidthDp
        private var screenHeightDp = context.resources.configuration.screenHeightDp
        private var smallestWidthDp = context.resources.configuration.smallestScreenWidthDp
        override fun onConfigurationChanged(newConfig: Configuration) {
            // Only a change in a dp size triggers a new measurement; other configuration changes
            // leave the cached sides untouched.
            if (screenWidthDp != newConfig.screenWidthDp ||
                screenHeightDp != newConfig.screenHeightDp ||
                smallestWidthDp != newConfig.smallestScreenWidthDp
            ) {
                screenWidthDp = newConfig.screenWidthDp
                screenHeightDp = newConfig.screenHeightDp
                smallestWidthDp = newConfig.smallestScreenWidthDp

                updateScreenSize()
            }
        }

        override fun onLowMemory() {
        }

    }
}

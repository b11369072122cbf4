/*
 * Rewrites the system-window insets that decor views receive while the configuration reports a
 * foldable's inner screen, and passes other insets through unchanged. init must run first: it
 * stores the Application that fitInsets reads and registers LifecycleCallbacks. Those callbacks
 * attach a fitter to each activity implementing ForceFitProvider when it is created, and attach
 * does the same for any decor view with forceFit false. Each fitter is held only as its decor
 * view's listener and hands the adjusted insets to the view's default handling.
 */
package swipeback

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.utils.common.ScreenUtils

/**
 * 持续监听 SystemInsets 变化并手动适配
 */
class WindowInsetsFitter private constructor(decorView: View, private var forceFit: Boolean?) : View.OnApplyWindowInsetsListener {

    /**
     * Chooses the bottom inset in fitInsets: true uses the current system-window bottom, false the
     * stable bottom.
     */
    private var realtimeResponse: Boolean = false
    /**
     * The primary constructor's init block registers the listener before this flag is set; the
     * flag is read only when insets are dispatched.
     */
    constructor(decorView: View,forceFit: Boolean?,isNeedRealtimeResponse: Boolean) : this(decorView,forceFit) {
        this.realtimeResponse = isNeedRealtimeResponse;
    }
    init {
        decorView.setOnApplyWindowInsetsListener(this)
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        // Calling the view's own onApplyWindowInsets keeps its default handling, such as
        // fitsSystemWindows padding, but with the adjusted values.
        return v.onApplyWindowInsets(fitInsets(insets, forceFit, realtimeResponse))
    }

    interface ForceFitProvider {
        fun forceFit(): Boolean
    }

    companion object {
        /**
         * lateinit: fitInsets throws if init has not stored it yet.
         */
        private lateinit var app: Application

        fun fitInsets(insets: WindowInsets, forceFit: Boolean?, mIsNeedRealtimeResponse: Boolean): WindowInsets {
            return run {
                if (ScreenUtils.isInnerScreenByFoldable(app.resources.configuration)) {
                    val left: Int
                    val right: Int
                    // Side insets are picked in order: forceFit true gives a fixed 98 on each
                    // side; before Android R, the stable side insets; when isOsAtLeast15 is true,
                    // zero; otherwise the display-cutout sides, ignoring visibility.
                    if (forceFit == true) {
                        left = 98
                        right = left
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        left = insets.stableInsetLeft
                        right = insets.stableInsetRight
                    } else if (SystemPropertyUtil2.isOsAtLeast15()) {
                        left = 0
                        right = 0
                    } else {
                        left = insets.getInsetsIgnoringVisibility(WindowInsets.Type.displayCutout()).left
                        right = insets.getInsetsIgnoringVisibility(WindowInsets.Type.displayCutout()).right
                    }
                    // Top always comes from the stable insets; only left, right and bottom vary.
                    insets.replaceSystemWindowInsets(
                        left,
                        insets.stableInsetTop, right,
                        if (mIsNeedRealtimeResponse) {
                            insets.systemWindowInsetBottom
                        } else {
                            insets.stableInsetBottom
                        }
                    )
                } else {
                    insets
                }
            }
        }

        fun attach(decorView: View, isNeedRealtimeResponse : Boolean) {
            WindowInsetsFitter(decorView, false, isNeedRealtimeResponse)
        }

        fun init(context: Context) {
            // Repeated calls are ignored, so the callbacks are registered only once.
            if (!this::app.isInitialized) {
                app = context.applicationContext as Application
                app.registerActivityLifecycleCallbacks(LifecycleCallbacks())
            }
        }

        class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is ForceFitProvider) {
                    // Uses the private constructor, so these fitters keep realtimeResponse false
                    // and take the stable bottom inset.
                    WindowInsetsFitter(activity.window.decorView,forceFit = activity.forceFit())
                }
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        }
    }
}

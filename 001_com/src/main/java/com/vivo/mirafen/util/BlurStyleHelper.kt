/*
 * Fits toolbar-based screens around system chrome. It pads content below a VToolbar, pads or
 * offsets views for the navigation bar, restyles divider lines on newer OS versions, and applies a
 * blur effect through VBlurUtils. Toolbar padding works in two steps: a synchronous measurement
 * now and a posted recheck against measuredHeight later, after which the root view goes through
 * the navigation-bar path. That path and applyMenuBottomMargin both write a first value from
 * NavBarManager's cached height at once. Each then installs a window-insets listener that rewrites
 * the value on every insets dispatch. The object keeps no mutable state of its own and reads all
 * shared values from NavBarManager per context.
 */
package com.vivo.mirafen.util

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.log.AppLog
import com.torviria.core.blur.BlurMaterialProvider
import com.torviria.core.blur.BlurCallback
import com.torviria.core.blur.BlurParams
import com.torviria.core.utils.VGlobalThemeUtils
import com.torviria.core.utils.VBlurUtils
import com.torviria.widget.toolbar.VToolbar
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.OsVersionUtils
import com.vivo.mirafen.common.R
import com.vivo.mirafen.utils.common.measureToolbarHeight
import functions.BiCallback

object BlurStyleHelper {

    private const val TAG = "SpatialSystemHelper"

    /**
     * The four constants are passed, in this order, to the BlurMaterialProvider constructor in
     * applyBlur.
     */
    private const val PROVIDER_BLUR_LEVEL = 0f
    private const val PROVIDER_SATURATION = 0f
    private const val PROVIDER_OVERLAY = 0f
    private const val PROVIDER_SPECULAR = 0f

    /**
     * Does nothing for a null view or when isOsAtLeast15 is false. Otherwise the view's parent
     * must give it RelativeLayout.LayoutParams, or the cast below throws ClassCastException.
     */
    fun applyDividerStyle(diverView: View?) {
        if (diverView == null || !OsVersionUtils.isOsAtLeast15()) {
            return
        }
        val layoutParams = diverView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height =
                diverView.context.getResources().getDimensionPixelOffset(R.dimen.divide_line_height_OS5)
        diverView.setBackgroundColor(diverView.context.resources.getColor(R.color.divider_line_color_OS5, null))
    }

    /**
     * Requires all three views; if any is null, nothing is done, including the navigation-bar
     * padding at the end. Fit-system-bar is switched on before measuring so that the measured
     * height reflects that setting.
     */
    fun attachToolbarPadding(preferContainerView: ViewGroup?, rootView: ViewGroup?, toolbar: VToolbar?) {
        if (preferContainerView == null || toolbar == null || rootView == null) {
            return
        }

        enableToolbarFitSystemBar(toolbar)
        val toolbarMeasureHeight = toolbar.measureToolbarHeight()
        // The original top is kept so the posted recheck adds to it rather than to the already
        // raised padding. For example, oldTop 10 and a first measurement of 150 give 160; a later
        // measuredHeight of 180 gives 190, not 340.
        val oldTop = preferContainerView.paddingTop
        // A measurement of 0 or less leaves the padding alone for now. The posted check then sees
        // 0 differ from the real measuredHeight and sets oldTop plus that height.
        if (toolbarMeasureHeight > 0) {
            preferContainerView.setPadding(
                preferContainerView.paddingLeft,
                oldTop + toolbarMeasureHeight,
                preferContainerView.paddingRight,
                preferContainerView.paddingBottom
            )
        }

        // Deferred to the view's message queue, so toolbar.measuredHeight is read after the
        // current work on the main thread finishes, not during this call.
        preferContainerView.post {
            adjustPaddingForToolbar(toolbar, toolbarMeasureHeight, preferContainerView, oldTop)
        }

        applyNavBarPadding(rootView)
    }

    /**
     * Rewrites the top padding only when the later measuredHeight differs from the height used in
     * the first pass.
     */
    private fun adjustPaddingForToolbar(toolbar: VToolbar, toolbarHeight: Int, preferContainerView: ViewGroup, oldTop: Int) {
        val toolbarMeasureHeight = toolbar.measuredHeight
        if (toolbarMeasureHeight != toolbarHeight) {
            preferContainerView.setPadding(
                preferContainerView.paddingLeft,
                oldTop + toolbarMeasureHeight,
                preferContainerView.paddingRight,
                preferContainerView.paddingBottom
            )
        }
    }

    fun applyNavBarPadding(rootView: ViewGroup?, isRaiseHeight: Boolean = false) {
        applyNavBarPaddingOnMain(rootView, isRaiseHeight, null)
    }

    /**
     * Runs at once on the main thread and otherwise posts to rootView. Off the main thread with a
     * null rootView, nothing runs; on the main thread, setupNavBarInsets returns early for null.
     */
    fun applyNavBarPaddingOnMain(rootView: ViewGroup?, isRaiseHeight: Boolean, callback: BiCallback<Int, Int, Unit>?) {
        val setPaddingForNavBarRunnable = Runnable {
            setupNavBarInsets(rootView, isRaiseHeight, callback)
        }
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            setPaddingForNavBarRunnable.run()
        } else {
            rootView?.post(setPaddingForNavBarRunnable)
        }
    }

    private fun setupNavBarInsets(rootView: ViewGroup?, isRaiseHeight: Boolean, callback: BiCallback<Int, Int, Unit>?) {
        if (rootView == null) {
            return
        }
        // Sets an immediate bottom padding from the cached height before any insets arrive. This
        // happens only when the navigation bar is on and the task bar is not shown.
        if (NavBarManager.getInstance(rootView.context).isNavBarOn &&
            !NavBarManager.getInstance(rootView.context).isTaskBarShow) {
            val navigationBarHeight: Int = NavBarManager.getInstance(rootView.context).cachedNavBarHeight
            AppLog.info(TAG, "adjustNavBarHeight: ----------------------" +
                    "thread = navigationBarHeight = $navigationBarHeight")

            rootView.setPadding(rootView.paddingLeft, rootView.paddingTop, rootView.paddingRight, navigationBarHeight)
            AppLog.debugLegacy(TAG, "adjustNavBarHeight: = paddingBottom = ${rootView.paddingBottom}")
        }
        // A view holds a single insets listener, so a later call replaces this one together with
        // its isRaiseHeight and callback. The insets are returned unconsumed, so dispatch
        // continues to the children.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
            val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            AppLog.debugLegacy(TAG, "adjustNavBarHeight = navigationBars = $navigationBars, " +
                    "isRaiseHeight = $isRaiseHeight, navigationBars.bottom = ${navigationBars.bottom}, " +
                    "isGestureBar = ${NavBarManager.getInstance(rootView.context).isNavBarVisible}")
            if (NavBarManager.getInstance(rootView.context).isNavBarVisible &&
                !NavBarManager.getInstance(rootView.context).isTaskBarShow && !isRaiseHeight) {
                // 如果是导航手势
                view.setPadding(rootView.paddingLeft, rootView.paddingTop, rootView.paddingRight, 0)
            } else {
                // The cached height is used only when the reported inset is 0 and both visibility
                // checks fail. For example, an inset of 0 with a cached 126 gives 126, while an
                // inset of 48 gives 48. isRaiseHeight true with a visible bar also lands here and
                // uses the inset.
                val paddingBottom = if (navigationBars.bottom == 0 &&
                    !NavBarManager.getInstance(rootView.context).isNavBarVisible &&
                    !NavBarManager.getInstance(rootView.context).isTaskBarShow) {
                    NavBarManager.getInstance(rootView.context).cachedNavBarHeight
                } else {
                    navigationBars.bottom
                }
                view.setPadding(rootView.paddingLeft, rootView.paddingTop, rootView.paddingRight, paddingBottom)
            }
            // The callback gets the padding just set, plus the IME bottom minus the system-bar
            // bottom ignoring visibility. An IME of 900 and system bars of 126 give 774; with the
            // keyboard hidden, 0 minus 126 gives -126.
            callback?.let {
                val imeHeight: Int = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val systemBarInsets: Int = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars()).bottom
                AppLog.debugLegacy(TAG, "imeiHeight = " + (imeHeight - systemBarInsets))
                it.invoke(rootView.paddingBottom, imeHeight - systemBarInsets)
            }
            AppLog.debugLegacy(TAG, "adjustNavBarHeight = " + "paddingBottom = " + rootView.paddingBottom)
            insets
        }
    }

    /**
     * preferContainerView's params must be MarginLayoutParams or the casts throw. menuView may be
     * null, and its margin is changed only when its params are MarginLayoutParams.
     */
    fun applyMenuBottomMargin(preferContainerView: ViewGroup?, menuView: ViewGroup?, defaultBottomMargin: Int) {
        if (preferContainerView == null) {
            return
        }

        if (NavBarManager.getInstance(preferContainerView.context).isNavBarOn &&
            !NavBarManager.getInstance(preferContainerView.context).isTaskBarShow) {
            val navigationBarHeight: Int = NavBarManager.getInstance(preferContainerView.context).cachedNavBarHeight
            val layoutParams = preferContainerView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = navigationBarHeight
            AppLog.debugLegacy(TAG, "adjustNavBarHeight,nav on " + "bottomMargin ==" + layoutParams.bottomMargin)
        }

        ViewCompat.setOnApplyWindowInsetsListener(preferContainerView) { view, insets ->
            val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            AppLog.debugLegacy(TAG, "adjustNavBarHeight: navigationBars = $navigationBars")
            val layoutParams = preferContainerView.layoutParams as ViewGroup.MarginLayoutParams
            val menuParams = menuView?.layoutParams
            // A visible bar with no task bar moves the offset from the container onto the menu:
            // the container margin becomes 0 and the menu margin becomes defaultBottomMargin plus
            // the inset, so 24 plus 48 gives 72.
            if (NavBarManager.getInstance(preferContainerView.context).isNavBarVisible &&
                !NavBarManager.getInstance(preferContainerView.context).isTaskBarShow) {
                layoutParams.bottomMargin = 0
                if (menuParams is ViewGroup.MarginLayoutParams) {
                    menuParams.bottomMargin = defaultBottomMargin + navigationBars.bottom
                    AppLog.debugLegacy(TAG, "isGestureBar::adjustNavBarHeight: menuParams.bottomMargin = " +
                            menuParams.bottomMargin + ", navigationBars.bottom = ${navigationBars.bottom}")
                }
            } else {
                // Unlike setupNavBarInsets, this falls back to the cached height whenever the
                // inset is 0, without checking visibility or the task bar.
                layoutParams.bottomMargin =
                    if (navigationBars.bottom == 0) NavBarManager.getInstance(preferContainerView.context).cachedNavBarHeight
                    else navigationBars.bottom
                if (menuParams is ViewGroup.MarginLayoutParams) {
                    menuParams.bottomMargin = defaultBottomMargin
                    AppLog.debugLegacy(TAG, "navBarOn::adjustNavBarHeight: menuParams.bottomMargin = " +
                            menuParams.bottomMargin)
                }
            }
            AppLog.debugLegacy(TAG, "adjustNavBarHeight: bottomMargin = ${layoutParams.bottomMargin}")
            insets
        }
    }

    fun enableToolbarFitSystemBar(toolbar: VToolbar?) {
        toolbar?.let {
            toolbar.setVToolbarFitSystemBarHeight(true)
        }
    }

    /**
     * Does nothing for a null target. nightFlag holds the result of isApplyGlobalTheme, and the
     * current night mode from NightModeManager is passed as a separate argument.
     */
    fun applyBlur(targetView: View?, callback: BlurCallback) {
        if (targetView == null) {
            return
        }
        val blurProvider = BlurMaterialProvider(
            PROVIDER_BLUR_LEVEL,
            PROVIDER_SATURATION,
            PROVIDER_OVERLAY,
            PROVIDER_SPECULAR
        )
        val nightFlag = VGlobalThemeUtils.isApplyGlobalTheme(targetView.context)

        val params = BlurParams()
        params.setBlurProvider(blurProvider)
        VBlurUtils.setBlurEffectByNightFlag(
            targetView,
            1,
            params,
            false,
            true,
            nightFlag,
            NightModeManager.getInstance().isNightMode,
            false,
            callback
        )
    }

    /**
     * Reads the toolbar's vToolbarMeasureHeight property, unlike attachToolbarPadding, which uses
     * the measureToolbarHeight extension.
     */
    fun getToolbarMeasureHeight(toolbar : VToolbar) : Int {
        return toolbar.vToolbarMeasureHeight
    }
}

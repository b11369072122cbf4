/*
 * Shows a highlight overlay for a long-pressed view: a dimmed mask fades in behind a scaled image
 * copy of the view, which can slide vertically to stay on screen, and later fades out as the
 * overlay is torn down. Subclasses build the layout in initPopupLayout and fill the lateinit
 * views; the methods here then guard on those fields being initialized before touching them. A
 * typical flow is showMaskBgView to pick the mask animation, maskShowAlphaAnim, translationYAnim
 * when popupOffset is nonzero, and then dismissPopupLayout or dragDismissPopupLayout. Dismissal
 * reverses the slide and fades the mask. It then calls removePopupLayout, which empties the shared
 * fakeViewContainer and makes the real view visible again. The hideAnimating flag and the
 * main-thread handler coordinate the asynchronous hide steps.
 */
package com.vivo.mirafen.basemodules.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Path
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.torviria.animation.google.DeformerWallpaperProcessor
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.animation.DefaultHighLightAnim
import com.vivo.mirafen.basemodules.animation.HighLightAnim
import com.vivo.mirafen.basemodules.animation.OS5HighLightAnim
import com.vivo.mirafen.common.R
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.ktx.clearMaterial
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.utils.common.BlurUtils
import com.vivo.mirafen.utils.common.ScreenUtils

import app.log.AppLog

import java.lang.ref.Reference
import java.lang.ref.WeakReference

abstract class BaseHighLightHelper {
    /**
     * Cubic Bezier with control points (0.25, 0.1) and (0.25, 1), used by the shared interpolator;
     * it is declared above interpolator because property initializers run in order.
     */
    private val interpolatorPath: Path =
        BezierCurvePath.createPath(PointF(0.25f, 0.1f), PointF(0.25f, 1f))

    protected lateinit var workspace: ViewGroup
    protected lateinit var popupLayout: View
    protected lateinit var scaleImageParent: View
    protected lateinit var scaleImg: CustomRoundImageView
    protected lateinit var maskBgView: View
    protected lateinit var maskBgViewAnchor: CustomRoundImageView

    var recyclerView: RecyclerView? = null

    var bitmap: Bitmap? = null

    /**
     * One interpolator shared by the mask animations and both translationY animators.
     */
    protected val interpolator: PathInterpolator = PathInterpolator(interpolatorPath)
    /**
     * Only showMaskBgView assigns this, so until it runs every maskAnimator?. call is a no-op.
     */
    protected var maskAnimator: HighLightAnim? = null
        private set

    //动画
    protected var mTranslationAnimator: ObjectAnimator? = null
    protected var popupOffset = 0//需要平移的距离
    /**
     * Target of reverseTranslationYAnim: the translationY that the scaled image slides back to.
     */
    protected var baseTranslationY = 0f
    /**
     * Set while a mask hide is in progress; both the animation end and the 350 ms fallback clear
     * it, and maskHideAlphaAnim returns early while it is set.
     */
    protected var hideAnimating = false
    /**
     * topLimit and margin feed calculateTranslationY: the smallest allowed icon Y and the extra
     * gap kept from either screen edge.
     */
    protected var topLimit = 0
    protected var margin = 0

    /**
     * Bound to the main looper, so the delayed hide and remove runnables run on the UI thread.
     */
    protected var handler: Handler = Handler(Looper.getMainLooper())
    protected var anchorView: View? = null

    protected var longClickScaleAnim: DeformerWallpaperProcessor<Any>? = null

    /**
     * Held as a single instance, so removeCardWithRemoveAnim posts the same Runnable object each
     * time.
     */
    protected val removeCardRunnable = Runnable { hideScaleImage() }
    // Builds the mask/popup layout on the root of the given view.
    abstract fun initPopupLayout(view: View)

    // Drops the mask at once, without its fade.
    abstract fun maskHideNoAnim()

    /**
     * Guarded because scaleImg is lateinit and the delayed runnable may run before a subclass set
     * it.
     */
    private fun hideScaleImage() {
        if (hasScaleImg()) {
            scaleImg.visibility = View.GONE
        }
    }

    /**
     * Fallback run 350 ms after a hide starts; it acts only if hideAnimating is still set, that is
     * if onAnimationEnd has not already finished the hide.
     */
    private fun hideMaskAfterDelay(locationView: View) {
        if (hideAnimating) {
            try {
                AppLog.info(TAG, "maskHideAlphaAnim: post runnable exec")
                removePopupLayout(locationView)
                hideAnimating = false
            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "maskHideAlphaAnim: e = ", e)
            }
        }
    }

    /**
     * Returns a snapshot of the view. It first tries a cached bitmap that the root view carries
     * when its long-click tag is true. Otherwise it renders the view's drawing cache on a hardware
     * layer, copies it and recycles the cache. Returns null when no cache could be built.
     */
    protected fun getViewBitmap(locationView: View): Bitmap? {
        var torch = false
        val tag = locationView.rootView.getTag(R.id.app_recommend_widget_long_click)
        if (tag is Boolean) {
            torch = tag
        }
        if (torch) {
            val replaceBitmap = locationView.rootView.getTag(R.id.app_recommend_replace_bitmap)
            val reference: Reference<*>? = if (replaceBitmap is WeakReference<*>) {
                replaceBitmap
            } else {
                null
            }
            AppLog.debugLegacy(TAG, "tag reference is $reference, get ${reference?.get()}")
            // The WeakReference may already be cleared, in which case the fresh drawing-cache path
            // below is used.
            val cache = reference?.get() as? Bitmap
            if (cache != null) {
                AppLog.info(TAG, "return cache bitmap")
                return cache
            }
        }
        // The original layer type is saved so it can be restored after the temporary hardware
        // layer is used for capturing.
        val originalLayerType = locationView.layerType
        locationView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        locationView.buildDrawingCache()
        val drawingCache = locationView.drawingCache
        drawingCache?.let {
            // The cache is copied before destroyDrawingCache and recycle, so the returned bitmap
            // stays valid after the cache is released.
            val viewBitmap = Bitmap.createBitmap(it)
            locationView.destroyDrawingCache()
            if (!it.isRecycled) {
                it.recycle()
            }
            locationView.setLayerType(originalLayerType, null)
            AppLog.debugLegacy(
                TAG,
                "getViewBitmap: width = ${viewBitmap.width}, height = ${viewBitmap.height}"
            )
            return viewBitmap
        }
        return null
    }

    fun getMaskAnchorView(): View {
        return maskBgViewAnchor
    }

    protected fun showMaskBgView() {
        // Skips the setup when the mask is missing or already attached, so an attached mask keeps
        // its current animator.
        if (!::maskBgView.isInitialized || maskBgView.isAttachedToWindow) {
            AppLog.debugLegacy(TAG, "maskBgView is not init or already attach to window")
            return
        }

        // When the newer real-time blur is available the OS5 animation is used. Otherwise any
        // material is cleared and a plain tinted background is set, with a lighter or darker tint
        // depending on the OS version.
        if (BlurUtils.isNewRealTimeBlurAvailable) {
            maskAnimator = OS5HighLightAnim(interpolator, maskBgView)
        } else {
            maskBgView.clearMaterial()
            if (SystemPropertyUtil2.isOsAtLeast15()) {
                maskBgView.setBackgroundColor(Color.parseColor("#1F000000"))
            } else {
                maskBgView.setBackgroundColor(Color.parseColor("#A3000000"))
            }
            maskAnimator = DefaultHighLightAnim(interpolator, maskBgView)
        }
        // Resets the new animator so a later showWithAlpha starts from its initial state.
        maskAnimator?.reset()
    }

    protected fun hasScaleImg(): Boolean {
        return ::scaleImg.isInitialized
    }

    protected fun hasWorkspace(): Boolean {
        return ::workspace.isInitialized
    }

    protected fun maskHideAlphaAnim(locationView: View, isNeedAnim: Boolean = true) {
        if (!::maskBgView.isInitialized) return
        // Any running long-click scale animation is cancelled first, so it cannot keep animating
        // while the overlay is removed.
        if (longClickScaleAnim != null && longClickScaleAnim!!.isRunning()) {
            AppLog.debugLegacy(TAG, "maskHideAlphaAnim, cancel long click scale anim.")
            longClickScaleAnim?.cancel()
        }
        AppLog.debugLegacy(TAG, "maskHideAlphaAnim isNeedAnim: $isNeedAnim")
        if (hideAnimating) return
        hideAnimating = true
        if (isNeedAnim) {
            // The listener removes the popup on animation end without checking hideAnimating, so
            // the postDelayed fallback below only matters if that end callback has not run within
            // 350 ms.
            maskAnimator?.hideWithAlpha(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    AppLog.debugLegacy(TAG, "maskHideAlphaAnim onAnimationEnd ")
                    removePopupLayout(locationView)
                    hideAnimating = false
                }
            })
            handler.postDelayed({ hideMaskAfterDelay(locationView) }, 350)

        } else {
            // Without animation the layout is removed synchronously, which also resets popupOffset
            // to 0 before the caller continues.
            removePopupLayout(locationView)
            hideAnimating = false
        }
    }

    protected fun maskShowAlphaAnim() {
        if (!::maskBgView.isInitialized) {
            return
        }
        AppLog.debugLegacy(TAG, "maskShowAlphaAnim")
        maskAnimator?.showWithAlpha()
    }

    /**
     * Gated on workspace, then swaps back to the real view and hides the scaled copy.
     */
    fun restoreLocationView(locationView: View) {
        if (hasWorkspace()) {
            locationView.visibility = View.VISIBLE
            scaleImg.visibility = View.GONE
        }
    }

    fun removeCardWithRemoveAnim() {
        //去除卡片消失动效
        AppLog.debugLegacy(TAG, "removeCardWithRemoveAnim")
        if (hasWorkspace()) {
            // Restores full alpha and scale first, so the exit always animates from 1 to 0 over
            // 350 ms even if an earlier animation left other values.
            scaleImg.alpha = 1f
            scaleImg.scaleX = 1f
            scaleImg.scaleY = 1f
            val scaleImgAnimExit = scaleImg.animate()
            val exitPath: Path = BezierCurvePath.createPath(PointF(0.25f, 1f), PointF(0.25f, 1f))
            val exitInterpolator = PathInterpolator(exitPath)
            scaleImgAnimExit.alpha(0f).scaleX(0f).scaleY(0f).setDuration(350)
                .setInterpolator(exitInterpolator).start()
        }
        // Posted even without a workspace; hideScaleImage then does its own check on scaleImg.
        handler.postDelayed(removeCardRunnable, 350)
    }

    open fun removePopupLayout(locationView: View) {
        AppLog.debugLegacy(TAG, "remove popup layout")
        popupOffset = 0
        // fakeViewContainer is static in the companion object and shared by every helper instance,
        // so this clears whatever any of them added.
        fakeViewContainer?.removeAllViews()
        if (locationView.visibility != View.VISIBLE) {
            locationView.visibility = View.VISIBLE
        }
    }

    open fun reverseTranslationYAnim() {
        if (hasScaleImg() && popupOffset != 0) {
            // Cancels the forward slide so both animators don't drive translationY at once. This
            // reverse animator is not stored, so a later reverse cannot cancel it.
            if (mTranslationAnimator != null && mTranslationAnimator!!.isRunning) {
                mTranslationAnimator!!.cancel()
            }
            AppLog.debugLegacy(TAG, "reverseTranslationYAnim , translationY:${scaleImg.translationY}" +
                    "  ,Y:${scaleImg.y}  top:${scaleImg.top}")
            val animator = ObjectAnimator.ofFloat(
                scaleImg, "translationY",
                scaleImg.translationY, baseTranslationY
            )
            animator.interpolator = interpolator
            animator.duration = 300
            animator.start()
        }
    }

    fun clearBitmap() {
        bitmap = null
    }

    /**
     * Returns how far to shift the view to keep it within topLimit and above the navigation bar.
     * Example: topLimit 200, iconY 150, margin 20 gives 70, a downward shift. Example: screen
     * 2400, iconY 2200, height 200, nav bar 100 gives 2400 - 2200 - 200 - 100 - 20 = -120, an
     * upward shift. Returns 0 when the view already fits.
     */
    protected fun calculateTranslationY(iconY: Int, locationView: View): Int {
        val context = BaseModuleApplication.getApplication()
        val screenHeight = ScreenUtils.getScreenHeight(context)
        // The navigation bar height counts only while the bar is shown; otherwise 0.
        val cachedNavBarHeight = if (NavBarManager.getInstance(BaseModuleApplication.getApplication())
                .isNavBarOn) NavBarManager.getInstance(BaseModuleApplication.getApplication())
                .cachedNavBarHeight else 0
        var y = 0
        if (iconY < topLimit) {
            y = topLimit - iconY + margin
        } else if (iconY + locationView.measuredHeight + cachedNavBarHeight >= screenHeight) {
            y = screenHeight - iconY - locationView.measuredHeight - cachedNavBarHeight - margin
        }
        AppLog.debugLegacy(TAG, "calculateTranslationY: $y")
        return y
    }

    open fun translationYAnim() {
        if (hasScaleImg() && popupOffset != 0) {
            AppLog.debugLegacy(TAG, "translationYAnim")
            // Slides relative to the current translationY and is stored in mTranslationAnimator so
            // reverseTranslationYAnim can cancel it.
            mTranslationAnimator = ObjectAnimator.ofFloat(
                scaleImg, "translationY",
                scaleImg.translationY, scaleImg.translationY + popupOffset
            )
            mTranslationAnimator!!.interpolator = interpolator
            mTranslationAnimator!!.duration = 300
            mTranslationAnimator!!.start()
        }
    }

    open fun dismissPopupLayout(locationView: View, isNeedAnim: Boolean) {
        AppLog.debugLegacy(TAG, "dismissPopupLayout")
        if (longClickScaleAnim != null && longClickScaleAnim!!.isRunning()) {
            AppLog.debugLegacy(TAG, "dismissPopupLayout, cancel long click scale anim.")
            longClickScaleAnim?.cancel()
        }
        maskHideAlphaAnim(locationView, isNeedAnim)
        // This check runs after maskHideAlphaAnim: with isNeedAnim false, removePopupLayout has
        // already zeroed popupOffset and the reverse slide is skipped. With the animation it still
        // runs.
        if (popupOffset != 0) {
            reverseTranslationYAnim()
        }
    }

    open fun dragDismissPopupLayout(locationView: View) {
        AppLog.debugLegacy(TAG, "dragDismissPopupLayout")
        if (longClickScaleAnim != null && longClickScaleAnim!!.isRunning()) {
            AppLog.debugLegacy(TAG, "dragDismissPopupLayout, cancel long click scale anim.")
            longClickScaleAnim?.cancel()
        }
        if (!::workspace.isInitialized) {
            AppLog.debugLegacy(TAG, "variable not init, return")
            return
        }

        // On drag the scaled copy vanishes at once and the real view reappears, while only the
        // mask fades out.
        scaleImg.visibility = View.GONE
        locationView.visibility = View.VISIBLE
        maskHideAlphaAnim(locationView)
    }

    companion object {
        private const val TAG = "BaseHighLightHelper"

        /**
         * Static holder of a view shared across all instances; set and read through the accessors
         * below.
         */
        @SuppressLint("StaticFieldLeak")
        private var fakeViewContainer: FrameLayout? = null

        fun getFakeViewContainer(): FrameLayout? {
            AppLog.debugLegacy(TAG, "getFakeViewContainer ${fakeViewContainer?.hashCode() ?: 0}")
            return fakeViewContainer
        }

        fun setFakeViewContainer(view: FrameLayout?) {
            AppLog.debugLegacy(TAG, "setFakeViewContainer ${view?.hashCode() ?: 0}")
            fakeViewContainer = view
        }
    }

}

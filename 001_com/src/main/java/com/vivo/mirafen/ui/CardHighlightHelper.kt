/*
 * Lifts a view into a full-screen overlay for a long-press highlight. A bitmap snapshot of the
 * view is shown in an image view inside an inflated popup, placed at the view's screen position
 * while the real view is hidden. showPopupLayout sets up the shared state (root container, popup,
 * image view, mask, offset) and starts a spring scale; after 200 ms it shifts the image
 * vertically, fades in the mask and reports the offset through a callback. dismissPopupLayout
 * cancels that delayed step, fades the mask out and reverses the shift. When the fade ends,
 * removePopupLayout detaches the popup, shows the view again and clears the references.
 */
package com.vivo.mirafen.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Path
import android.graphics.PointF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import app.log.AppLog
import app.observe.registry.ObserverRegistry
import com.torviria.animation.google.MultiSpringAnimator
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.animation.DefaultHighLightAnim
import com.vivo.mirafen.basemodules.animation.HighLightAnim
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemodules.util.ViewAnimationUtils
import com.vivo.mirafen.common.R
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.ktx.clearMaterial
import com.vivo.mirafen.ktx.getLocationIgnoringScale
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.VibrateUtils
import spring.SpringAnimFactory

class CardHighlightHelper {

    /**
     * Built once and shared by both translation animators and the mask highlight; hideMaskAlpha
     * builds its own interpolator from the same control points.
     */
    private val interpolatorPath: Path = BezierCurvePath.createPath(PointF(0.25f, 0.1f), PointF(0.25f, 1.0f))
    private val interpolator = PathInterpolator(interpolatorPath)
    private var rootContainer: ViewGroup? = null
    private var popupLayout: View? = null
    private var scaleImageView: CustomRoundImageView? = null
    private var maskView: View? = null
    private var translationAnimator: ObjectAnimator? = null
    /**
     * Vertical shift in pixels from calculateOffset for the current popup; 0 means the icon
     * already fits, and both translation animations then return without animating.
     */
    private var translationYOffset = 0
    private var iconTopThreshold = 0
    private var translationOffset = 0
    private var highLightAnim: HighLightAnim? = null
    /**
     * Translation of the image view recorded before any shift, so the reverse animation returns to
     * it rather than to zero.
     */
    private var initialTranslationY = 0f

    private var snapshotBitmap: Bitmap? = null
    private var longClickScaleAnim: MultiSpringAnimator<Any>? = null
    /**
     * Delayed second step posted by startLocationAnim, kept so dismissPopupLayout can remove it if
     * the popup closes within the 200 ms delay.
     */
    private var pendingStep: Runnable? = null
    /**
     * Returns a positive offset (move down) when the icon's top is above iconTopThreshold, a
     * negative one (move up) when its bottom plus the navigation bar reaches the screen height,
     * else 0. Example: threshold 300, iconY 200, translationOffset 20 gives 300-200+20=120; screen
     * 2400, iconY 2000, height 400, no nav bar, offset 20 gives 2400-2000-400-0-20=-20.
     */
    private fun calculateOffset(iconY: Int, locationView: View): Int {
        val screenHeight: Int =
            ScreenUtils.getScreenHeight(BaseModuleApplication.getApplication())
        var navBarHeight = 0
        val isNavBarOn: Boolean =
            NavBarManager.getInstance(BaseModuleApplication.getApplication()).isNavBarOn
        // The navigation bar height counts only while the bar is on; otherwise the bottom limit is
        // the full screen height.
        if (isNavBarOn) {
            navBarHeight =
                NavBarManager.getInstance(BaseModuleApplication.getApplication()).cachedNavBarHeight
        }
        return if (iconY < iconTopThreshold) {
            //图标Y小于上限，向下移动
            iconTopThreshold - iconY + translationOffset
        } else if (iconY + locationView.measuredHeight + navBarHeight >= screenHeight) {
            // 图标底部加导航栏高度超出屏幕高度，向上移动
            (screenHeight - iconY
                    - locationView.measuredHeight
                    - navBarHeight - translationOffset) // 向上移动加负号
        } else {
            // 在上下限范围内
            0
        }
    }

    /**
     * Snapshots the view through its drawing cache with a hardware layer set for the duration; the
     * view's previous layer type is restored before returning.
     */
    private fun captureViewBitmap(locationView: ViewGroup): Bitmap {
        val layerType = locationView.layerType
        locationView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        locationView.isDrawingCacheEnabled = true
        locationView.buildDrawingCache()
        val cacheBitmap = locationView.getDrawingCache()
        val bitmap = Bitmap.createBitmap(cacheBitmap)
        locationView.destroyDrawingCache()
        if (!cacheBitmap.isRecycled) {
            cacheBitmap.recycle()
        }
        locationView.setLayerType(layerType, null)
        return bitmap
    }

    /**
     * Clears any material on the mask, picks one of two dim colors depending on
     * SystemPropertyUtil2.isOsAtLeast15(), and builds a fresh highlight animation bound to this
     * mask view, reset so showMaskAlpha can fade it in later.
     */
    private fun showMask() {
        maskView?.apply {
            clearMaterial()
            if (SystemPropertyUtil2.isOsAtLeast15()) {
                this.setBackgroundColor(Color.parseColor("#1F000000"))
            } else {
                this.setBackgroundColor(Color.parseColor("#A3000000"))
            }
            highLightAnim = DefaultHighLightAnim(interpolator, this)
            highLightAnim?.reset()
        }
    }

    private fun showMaskAlpha() {
        AppLog.debugLegacy(TAG, "maskShowAlphaAnim")
        highLightAnim?.showWithAlpha()
    }

    /**
     * Animates the image view from its current translation back to initialTranslationY over 300
     * ms; a still-running forward animator is cancelled first so the two don't both drive
     * translationY.
     */
    private fun reverseTranslationAnim() {
        if (scaleImageView == null || translationYOffset == 0) {
            return
        }
        if (translationAnimator != null && translationAnimator!!.isRunning) {
            translationAnimator!!.cancel()
        }
        val translationY = scaleImageView!!.getTranslationY()
        val y = scaleImageView!!.y
        AppLog.debugLegacy(
            TAG, "reverseTranslationYAnim"
                    + " , translationY:" + translationY + "  ,Y:" + y + "  top:" + scaleImageView!!.top
        )
        // Starting from the current translation rather than the full offset avoids a jump when the
        // forward shift was interrupted.
        val reverseTranslationAnimator = ObjectAnimator.ofFloat(
            scaleImageView as CustomRoundImageView,
            TRANSLATION_Y,
            scaleImageView!!.translationY,
            initialTranslationY
        )
        reverseTranslationAnimator.interpolator = interpolator
        reverseTranslationAnimator.duration = 300
        reverseTranslationAnimator.start()
    }

    /**
     * Step one springs the image view to 1.05 on both axes. Step two, posted 200 ms later on the
     * root container, runs the vertical shift, the mask fade-in, onStep1End with the offset, and a
     * vibration. Nothing is started while the previous animator's m() check is true.
     */
    private fun startLocationAnim(scaleAnimView: View, onStep1End: (Int) -> Unit) {
        if (longClickScaleAnim != null && longClickScaleAnim!!.m()) {
            AppLog.debugLegacy(TAG, "startLocationAnim mLongClickScaleAnim is running, return")
            return
        }
        val spring = ObserverRegistry.getOrCreate(scaleAnimView)
        longClickScaleAnim =
            spring.g(View.SCALE_X, 1.05f, 0.3f, 0f)
                .g(View.SCALE_Y, 1.05f, 0.3f, 0f)
                .d(View.SCALE_X
                ) { _, _, _, _ ->
                    AppLog.debugLegacy(
                        TAG,
                        "startLocationAnim mLongClickScaleAnim end"
                    )
                }
        longClickScaleAnim?.s()

        // Without a root container the second step is never posted, so onStep1End is never called.
        if (rootContainer != null) {
            val step = Runnable {
                // Cleared first so a later dismiss doesn't try to remove a runnable that has
                // already run.
                pendingStep = null
                startTranslationYAnim()
                showMaskAlpha()
                onStep1End(translationYOffset)
                VibrateUtils.vibratePro(scaleAnimView.context)
            }
            pendingStep = step
            rootContainer?.postDelayed(step, 200)
        }
    }

    /**
     * Shifts the image view by translationYOffset from its current translation over 300 ms,
     * keeping the animator so reverseTranslationAnim can cancel it.
     */
    private fun startTranslationYAnim() {
        if (scaleImageView == null || translationYOffset == 0) {
            return
        }
        AppLog.debugLegacy(TAG, "translationYAnim")
        val translationY = scaleImageView!!.translationY
        translationAnimator = ObjectAnimator.ofFloat(
            scaleImageView as CustomRoundImageView,
            TRANSLATION_Y,
            translationY,
            scaleImageView!!.getTranslationY() + translationYOffset
        )
        translationAnimator?.interpolator = interpolator
        translationAnimator?.setDuration(300)
        translationAnimator?.start()
    }

    /**
     * isTrue picks the parent: the whole root view when true, else the workspace layout found
     * under it. The image copies the view's current scale before the view is reset to 1, and
     * initialTranslationY is read only after the image is placed via x and y. A negative x returns
     * with no overlay, though the snapshot has already been stored.
     */
    fun showPopupLayout(locationView: ViewGroup, isTrue: Boolean, onStep1End: (Int) -> Unit) {
        val iconCapture = captureViewBitmap(locationView)
        snapshotBitmap = iconCapture
        val location = IntArray(2)
        locationView.getLocationIgnoringScale(location)
        val iconX = location[0]
        val iconY = location[1]
        AppLog.debugLegacy(TAG, "get iconX = $iconX, and iconY = $iconY")

        if (iconX < 0) {
            return
        }

        //1、获取父布局
        rootContainer =
            (if (isTrue) locationView.rootView else locationView.rootView.findViewById<ViewGroup>(R.id.mirafen_workspace_layout)) as ViewGroup?

        //2、移除旧布局
        popupLayout?.let { rootContainer!!.removeView(it) }

        //3、加载新布局
        popupLayout = LayoutInflater.from(locationView.context).inflate(
            R.layout.mask_popup_layout, rootContainer, false
        )

        // 用于计算需要平移的高度
        iconTopThreshold = locationView.resources.getDimensionPixelSize(R.dimen.main_view_news_title_layout_height_OS3) + locationView.resources.getDimensionPixelSize(R.dimen.service_list_padding_top)
        // Extra margin added past either limit in calculateOffset.
        translationOffset = locationView.resources.getDimensionPixelSize(R.dimen.high_light_card_translation_offset)

        //3、初始化popup布局
        scaleImageView = popupLayout!!.findViewById(R.id.popup_icon)
        scaleImageView!!.setIsOutline(false)
        scaleImageView?.apply {
            this.alpha = 1f
            this.scaleX = locationView.scaleX
            this.scaleY = locationView.scaleY
            this.visibility = View.VISIBLE
        }

        //将view的size设置为1倍
        locationView.scaleX = 1f
        locationView.scaleY = 1f

        maskView = popupLayout?.findViewById(R.id.mask_bg)
        val maskViewPort = popupLayout?.findViewById<View>(R.id.mask_bg_anchor)

        //初始化图标
        maskView!!.alpha = 0f
        scaleImageView?.setImageBitmap(iconCapture)
        val cornerRadius = LauncherRadiusManager.getWidgetRadius().toInt()
        scaleImageView?.setCornerRadius(
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius
        )
        scaleImageView?.x = iconX.toFloat()
        scaleImageView?.y = iconY.toFloat()

        // The image takes the anchor view's layout params, so its size comes from the anchor in
        // the popup layout, not from the bitmap.
        scaleImageView!!.layoutParams = maskViewPort!!.layoutParams
        // 将popupLayout置于前台并获取焦点
        popupLayout!!.bringToFront()
        popupLayout!!.requestFocus()
        rootContainer!!.addView(popupLayout)
        showMask()
        // Read after x and y are set, because setting y changes translationY; this is the point
        // the reverse animation returns to.
        initialTranslationY = scaleImageView!!.getTranslationY()
        translationYOffset = calculateOffset(iconY, locationView)
        // Invisible rather than gone, so the surrounding layout doesn't shift while the snapshot
        // stands in; removePopupLayout makes it visible again.
        locationView.visibility = View.INVISIBLE
        startLocationAnim(scaleImageView!!, onStep1End)
    }

    /**
     * Returns at once when no popup is showing. Removing the pending step means a quick dismiss
     * won't shift the image or call onStep1End afterwards. The mask fade removes the popup when it
     * ends, and any shift is reversed in parallel.
     */
    fun dismissPopupLayout(locationView: View) {
        if (scaleImageView == null) {
            AppLog.debugLegacy(TAG, "releaseScaleView, scaleImg null, return.")
            return
        }
        if (longClickScaleAnim != null && longClickScaleAnim!!.m()) {
            AppLog.debugLegacy(TAG, "dismissPopupLayout, cancel long click scale anim.")
            longClickScaleAnim!!.j()
        }
        pendingStep?.let { rootContainer?.removeCallbacks(it) }
        pendingStep = null
        hideMaskAlpha(locationView)
        if (translationYOffset != 0) {
            reverseTranslationAnim()
        }
    }

    /**
     * Fades the mask from 1 to 0 over 250 ms and calls removePopupLayout when the fade ends; with
     * no mask it returns, and nothing is removed.
     */
    fun hideMaskAlpha(locationView: View) {
        // A local copy, so nulling the field in removePopupLayout doesn't touch this running
        // animation.
        val maskView = this.maskView ?: return

        val path: Path = BezierCurvePath.createPath(PointF(0.25f, 0.1f), PointF(0.25f, 1.0f))
        val interpolator = PathInterpolator(path)

        // 创建透明度动画（从 1 到 0）
        val maskAlphaAnim = ObjectAnimator.ofFloat(maskView, "alpha", 1f, 0f)
        maskAlphaAnim.duration = 250
        maskAlphaAnim.interpolator = interpolator
        maskAlphaAnim.start()
        // 添加监听器处理动画结束事件
        maskAlphaAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                AppLog.debugLegacy(TAG, "maskHideAlphaAnim onAnimationEnd")
                super.onAnimationEnd(animation)
                removePopupLayout(locationView)
            }
        })
    }

    /**
     * Springs the image view back to scale 1 on both axes. An axis starts with velocity -1 only
     * while its scale is above 1. When the X spring ends, the stored snapshot is set on the image
     * again. The popup itself stays in place.
     */
    fun releaseScaleView(view: View) {
        AppLog.debugLegacy(TAG, "releaseScaleView")
        if (scaleImageView == null) {
            AppLog.debugLegacy(TAG, "releaseScaleView, scaleImg null, return.")
            return
        }
        if (longClickScaleAnim != null && longClickScaleAnim!!.m()) {
            AppLog.debugLegacy(TAG, "dismissPopupLayout, cancel long click scale anim.")
            longClickScaleAnim!!.j()
        }
        SpringAnimFactory.create(scaleImageView)
            .addSpring(
                View.SCALE_X,
                1f,
                150f,
                ViewAnimationUtils.getPressedAlpha(8)
            )
            .setStartVelocity((if (scaleImageView!!.scaleX > 1f) -1 else 0).toFloat())
            .addSpring(
                View.SCALE_Y,
                1f,
                150f,
                ViewAnimationUtils.getPressedAlpha(8)
            )
            .setStartVelocity((if (scaleImageView!!.scaleY > 1f) -1 else 0).toFloat())
            .addEndListener(View.SCALE_X) { _, _, _, _ ->
                scaleImageView?.setImageBitmap(snapshotBitmap)
            }
            .start()
    }

    /**
     * Detaches the popup, makes the real view visible and drops the popup, image and mask
     * references. rootContainer, snapshotBitmap and the translation values stay until the next
     * showPopupLayout overwrites them.
     */
    fun removePopupLayout(locationView: View) {
        AppLog.debugLegacy(TAG, "remove popup layout")
        popupLayout?.let { rootContainer?.removeView(it) }
        if ((locationView.visibility != View.VISIBLE)) {
            locationView.setVisibility(View.VISIBLE)
        }
        scaleImageView = null
        popupLayout = null
        maskView = null
    }



    companion object {
        private const val TAG = "CardHighLightHelper"
        /**
         * Property name that ObjectAnimator resolves to the view's translationY setter.
         */
        private const val TRANSLATION_Y = "translationY"
    }
}

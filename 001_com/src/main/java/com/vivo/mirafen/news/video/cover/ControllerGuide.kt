/*
 * Shows one-time player tutorials for the fullscreen gesture, double-click and long-press in one
 * lazily inflated overlay, each hidden again by a tap or after 5 seconds. Each check reads an
 * in-memory companion flag, then the stored setting, and marks both as shown before displaying, so
 * a guide is not shown again once its setting is written. show posts dismissRunnable and dismiss
 * removes it before fading out. Detaching the root view from its window also triggers fadeOut.
 */
package com.vivo.mirafen.news.video.cover

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.log.AppLog
import app.view.listeners.ViewAttachStateAdapter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.databinding.NewsPlayerControllerGuideBinding
import com.vivo.mirafen.utils.common.ReflectUtils2

class ControllerGuide(container: ViewGroup) : FadeAnimator(container) {

    companion object {
        private const val TAG = "ControllerGuide"
        private const val COUNT_DOWN_DURATION = 5_000L
        /**
         * Companion flags are shared by every instance in the process, so after one instance has
         * handled a guide, the others skip the settings read.
         */
        private var isGestureGuided = false
        private var isDoubleClickGuided = false
        private var isLongPressedGuided = false
    }

    override val view get() = viewBinding.root

    /**
     * Inflated without being attached to the container, on first use of view or of a guide check.
     */
    private val viewBinding by lazy {
        NewsPlayerControllerGuideBinding.inflate(
                LayoutInflater.from(container.context),
            container,
            false
        ).apply {
            //点击取消
            root.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    dismiss()
                }
                // Consuming every touch keeps taps from reaching views under the overlay while it
                // is visible.
                true
            }
            root.addOnAttachStateChangeListener(object : ViewAttachStateAdapter() {
                //view 从窗口移除时自动消失
                override fun onViewDetachedFromWindow(v: View) {
                    fadeOut()
                }
            })
        }
    }

    /**
     * A single runnable instance lets removeCallbacks in dismiss cancel the exact timer posted by
     * show.
     */
    private val dismissRunnable = Runnable { dismiss() }

    private fun getSPValue(keyValue: String): Boolean {
        // Shown means the stored value equals TYPE_DEFAULT, the value setSPValue writes.
        return BaseUtils.getMiraFenSettingInt(container.context, keyValue) == MirafenSettingUris.TYPE_DEFAULT
    }
    private fun setSPValue(keyValue: String) {
        BaseUtils.writeMiraFenSettingInt(
                container.context, keyValue, MirafenSettingUris.TYPE_DEFAULT
        )
    }

    private fun show() {
        fadeIn()
        container.postDelayed(dismissRunnable, COUNT_DOWN_DURATION)
    }

    fun dismiss() {
        // Cancelling first stops a leftover timer from hiding a guide that is shown again later.
        container.removeCallbacks(dismissRunnable)
        fadeOut()
    }

    fun checkFullscreenGestureGuide() {
        if (isGestureGuided) return
        isGestureGuided = getSPValue("player_gesture_guide")
        if (isGestureGuided) return

        // Marking happens before any view setup, so the guide still counts as shown even if setup
        // fails.
        isGestureGuided = true
        setSPValue("player_gesture_guide")

        viewBinding.apply {
            // One layout serves all guides; toggling these two groups picks which content appears.
            lottieGroup.visibility = View.GONE
            gestureGroup.visibility = View.VISIBLE
            root.bringToFront()
        }
        
        show()
    }

    fun checkShowDoubleClickGuide(pageType: Int) {
        if (isDoubleClickGuided) return

        isDoubleClickGuided = getSPValue("player_double_click_guide")
        if (isDoubleClickGuided) return

        isDoubleClickGuided = true
        setSPValue("player_double_click_guide")

        viewBinding.apply {
            // Any setup exception is only logged; show() still runs afterwards and the flag stays
            // set.
            try {
                if (pageType == 3) {
                    ReflectUtils2.setNightMode(lottieView, 0)
                }

                lottieGroup.visibility = View.VISIBLE
                gestureGroup.visibility = View.GONE
                lottieView.cancelAnimation()
                lottieView.setAnimation(
                    if (SystemPropertyUtil2.isOsAtLeast15()) "lottie_player_double_click_guide_os5.json"
                    else "lottie_player_double_click_guide.json"
                )
                lottieView.imageAssetsFolder = "images/"
                // A repeat count of 1 plays the animation twice.
                lottieView.repeatCount = 1
                lottieView.playAnimation()
                lottieTextTv.setText(R.string.player_guide_double_click_guide)
                root.bringToFront()
            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "checkShowDoubleClickGuide", e)
            }
        }
        
        show()
    }

    /**
     * Returns true only when the guide is shown by this call.
     */
    fun checkShowLongPressedGuide(pageType: Int): Boolean {
        if (isLongPressedGuided) return false

        isLongPressedGuided = getSPValue("player_long_pressed_guide")
        if (isLongPressedGuided) return false

        isLongPressedGuided = true
        setSPValue("player_long_pressed_guide")

        viewBinding.apply {
            try {
                if (pageType == 3) {
                    ReflectUtils2.setNightMode(lottieView, 0)
                }

                lottieGroup.visibility = View.VISIBLE
                gestureGroup.visibility = View.GONE
                lottieView.cancelAnimation()
                lottieView.setAnimation(
                    if (SystemPropertyUtil2.isOsAtLeast15()) "lottie_player_long_pressed_guide_os5.json"
                    else "lottie_player_long_pressed_guide.json"
                )
                lottieView.imageAssetsFolder = "images/"
                lottieView.repeatCount = 1
                lottieView.playAnimation()
                lottieTextTv.setText(R.string.player_guide_long_pressed_guide)
                root.bringToFront()
            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "checkShowLongPressedGuide", e)
            }
        }
        
        show()
        return true
    }

    /**
     * Marks the long-press guide as seen without showing it, so a later checkShowLongPressedGuide
     * returns false.
     */
    fun ensureMarkLongPressedGuided() {
        if (isLongPressedGuided) return

        isLongPressedGuided = getSPValue("player_long_pressed_guide")
        if (isLongPressedGuided) return

        isLongPressedGuided = true
        setSPValue("player_long_pressed_guide")
    }
}

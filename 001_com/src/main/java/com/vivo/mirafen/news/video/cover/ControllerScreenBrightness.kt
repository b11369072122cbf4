/*
 * Shows a brightness seek bar during a drag gesture and writes the dragged level to the window of
 * the hosting activity. On ACTION_DOWN it fades in and reloads the starting level from the window,
 * or from the system setting when the window has no override. Each non-zero delta then moves a
 * percentage from 0 to 1, which drives both the seek bar and the window brightness. ACTION_UP or
 * ACTION_CANCEL fades it out, and restoreFollowSystem removes the window override.
 */
package com.vivo.mirafen.news.video.cover

import android.provider.Settings
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout

import com.vivo.mirafen.ktx.adjustLayoutParams
import com.vivo.mirafen.ktx.findActivityOfView
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.databinding.NewsPlayerScreenBrightnessSeekLayoutBinding

import kotlin.math.roundToInt

class ControllerScreenBrightness(container: ViewGroup) : FadeAnimator(container) {

    /**
     * The layout is inflated on first use without being attached to the container. Its maximum of
     * 100 and its style are set once here.
     */
    private val viewBinding by lazy {
        NewsPlayerScreenBrightnessSeekLayoutBinding.inflate(LayoutInflater.from(container.context), container, false).apply {
            seekBarBrightness.maxProgress = BRIGHTNESS_MAX_PROGRESS
            seekBarBrightness.setStyle(0)
        }
    }

    override val view: ConstraintLayout get() = viewBinding.root

    private var percentage = 0f

    private val activity
        get() = container.findActivityOfView()

    // 窗口未设置亮度时，读取系统亮度
    private val brightness
        get() = activity?.window?.attributes?.screenBrightness?.let { if (it >= 0f) it else null }
            ?: let {
                // A negative window value means there is no override, so the system setting is
                // read and divided by 255. For example, 128 gives about 0.502, and the value stays
                // 0 if the read throws.
                var brightness = 0
                try {
                    brightness = Settings.System.getInt(activity?.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
                } catch (e: Exception) {
                }
                brightness / 255f
            }

    private fun bindProgress(percentage: Float) {
        // Scales 0..1 to 0..100 with rounding, so 0.502 becomes 50.
        viewBinding.seekBarBrightness.progress = (percentage * BRIGHTNESS_MAX_PROGRESS).roundToInt()
    }

    private fun initProgress() {
        percentage = brightness
        bindProgress(percentage)
    }

    private fun setBrightness(brightness: Float) {
        activity?.window?.let {
            // Attributes are reassigned only when the value differs, so unchanged moves cause no
            // window attribute update.
            if (it.attributes.screenBrightness != brightness) {
                it.attributes = it.attributes.apply { screenBrightness = brightness }
            }
        }
    }

    fun applyWindowInsert(safeMargin: Int) {
        viewBinding.seekBarBrightness.adjustLayoutParams<ViewGroup.MarginLayoutParams> {
            marginStart = safeMargin + viewBinding.root.resources.getDimension(R.dimen.news_player_volume_brightness_margin).toInt()
        }
    }

    fun updateProgressChanged(deltaProgress: Float, action: Int) {
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                fadeIn()
                // Reloading at the start of each gesture makes the drag begin from the brightness
                // currently in effect.
                initProgress()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                fadeOut()
            }
        }
        if (deltaProgress != 0f) {
            percentage += deltaProgress
            // The value is clamped to 0..1, so 0.95 plus a delta of 0.1 gives 1.0.
            percentage = percentage.coerceAtLeast(0f).coerceAtMost(1f)
            bindProgress(percentage)
            setBrightness(percentage)
        }
    }

    fun restoreFollowSystem() {
        // BRIGHTNESS_OVERRIDE_NONE is negative, so the window follows the system again and the
        // next ACTION_DOWN reads the system setting.
        setBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)
    }

    companion object {
        const val BRIGHTNESS_MAX_PROGRESS = 100
    }
}

/*
 * Drives a video player's playback-speed control: a small icon that steps through speeds with a
 * shrink, swap and grow animation, and a full-screen side panel of speed options inflated from a
 * ViewStub on first use. The shared state is currentSpeed. next() advances it in a cycle, a tap on
 * a panel option sets it from the tapped child's position and reports it through the callback, and
 * syncSpeedUI sets it from a numeric player speed while repositioning the icon. The panel's child
 * order must match PlayerSpeed's declaration order, because a child's index is used as the enum
 * ordinal. showSpeedLayout slides the panel in and dismissSpeedLayout slides it out, with isShow
 * guarding both.
 */
package com.vivo.mirafen.news.video.cover

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.PathInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import app.view.listeners.ViewAttachStateAdapter
import com.vivo.mirafen.ktx.adjustLayoutParams
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.databinding.NewsPlayerFullScreenSpeedLayoutBinding
import com.vivo.mirafen.utils.common.AccessibilityUtils
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class ControllerSwitchSpeed(
    private val speedIcon: ImageView,
    private val fsViewStub: ViewStub,
    private val callback: SpeedSwitchCallback
) {

    /**
     * 动画效果: PathInterpolator(0.25f,0.1f,0.25f,1f)
     */
    class SwitchSpeedAnimator(private val imageView: ImageView) {

        /**
         * One set fades the icon to 0 and scales it to 0.6 over 167 ms, and reversing the same set
         * brings it back, so this one object covers both halves of the swap.
         */
        private var animator = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(imageView, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(imageView, View.SCALE_X, 1f, 0.6f),
                ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 1f, 0.6f)
            )
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
            duration = 167L
        }

        /**
         * Holds the most recently requested speed, so a listener left from an earlier next() call
         * can see that it has been replaced and skip the swap.
         */
        private var currentSpeed: PlayerSpeed? = null

        fun next(speed: PlayerSpeed) {
            currentSpeed = speed

            val animatorSet = animator
            val animatorListener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                    // The icon and talkback text are swapped only while the icon is hidden, after
                    // a forward run, and only if no newer speed was requested since. reverse()
                    // then grows the icon back.
                    if (currentSpeed == speed && !isReverse) {
                        imageView.setImageResource(speed.icon)
                        // The plural quantity is the truncated speed, so 0.75 gives 0 and 1.25
                        // gives 1, while format() supplies the full text, such as "1.25".
                        imageView.contentDescription = imageView.context.resources.getQuantityString(R.plurals.talkback_news_video_play_speed_double_click, speed.speed.toInt(), speed.format())
                        animatorSet.reverse()
                    }
                    // Each listener removes itself after its first end event, so listeners do not
                    // pile up on the shared set across calls.
                    animatorSet.removeListener(this)
                }
            }
            animatorSet.addListener(animatorListener)
            animatorSet.start()
        }
    }

    enum class PlayerSpeed(val speed: Float, @DrawableRes val icon: Int) {
        X0_75(0.75f, R.drawable.news_player_multi_speed_icon_0_75),
        X1_0(1f, R.drawable.news_player_multi_speed_icon_1),
        X1_25(1.25f, R.drawable.news_player_multi_speed_icon_1_25),
        X1_5(1.5f, R.drawable.news_player_multi_speed_icon_1_5),
        X2_0(2.0f, R.drawable.news_player_multi_speed_icon_2);

        fun format(suffix: String = "") = format(speed, suffix)

        companion object {
            // "0.0#" with US symbols gives 1f as "1.0", 1.25f as "1.25" and 0.75f as "0.75",
            // always with a dot as separator whatever the device locale.
            private var format: DecimalFormat = DecimalFormat("0.0#", DecimalFormatSymbols(Locale.US))

            fun format(speed: Float, suffix: String = "") = format.format(speed) + suffix
        }
    }

    interface SpeedSwitchCallback {
        fun onSpeedSwitch(speed: PlayerSpeed)
    }

    private var isShow = false
    private var currentSpeed = PlayerSpeed.X1_0

    private val switchAnimator by lazy { SwitchSpeedAnimator(speedIcon) }
    /**
     * Slides the container from a translationX equal to its declared layout width back to 0. The
     * start listener makes the root visible, and the end of a reverse run sets it to GONE.
     * Touching this animator inflates the stub through layoutViewBinding.
     */
    private val sideAnimator by lazy {
        layoutViewBinding.speedSwitchContainer.let { speedLayout ->
            ObjectAnimator.ofFloat(speedLayout, View.TRANSLATION_X, speedLayout.layoutParams.width.toFloat(), 0f).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        layoutViewBinding.root.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                        if (isReverse) {
                            layoutViewBinding.root.visibility = View.GONE
                        }
                    }
                })
                interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                duration = 350L
            }
        }
    }

    /**
     * Lazy initialisation makes the ViewStub inflate only once. The root consumes every touch and
     * dismisses the panel on ACTION_UP, so taps outside the options close it and never reach views
     * below. Detaching the root from its window also dismisses the panel.
     */
    internal val layoutViewBinding by lazy {
        NewsPlayerFullScreenSpeedLayoutBinding.bind(fsViewStub.inflate()).apply {
            root.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    dismissSpeedLayout()
                }
                return@setOnTouchListener true
            }
            root.addOnAttachStateChangeListener(object : ViewAttachStateAdapter() {
                override fun onViewDetachedFromWindow(v: View) {
                    dismissSpeedLayout()
                }
            })
            tvX075.setOnClickListener(onItemClick)
            tvX10.setOnClickListener(onItemClick)
            tvX125.setOnClickListener(onItemClick)
            tvX15.setOnClickListener(onItemClick)
            tvX20.setOnClickListener(onItemClick)

            // Makes accessibility services announce each option as a Button.
            AccessibilityUtils.setAccessibilityClassName(tvX075, Button::class.java.name, null)
            AccessibilityUtils.setAccessibilityClassName(tvX10, Button::class.java.name, null)
            AccessibilityUtils.setAccessibilityClassName(tvX125, Button::class.java.name, null)
            AccessibilityUtils.setAccessibilityClassName(tvX15, Button::class.java.name, null)
            AccessibilityUtils.setAccessibilityClassName(tvX20, Button::class.java.name, null)
        }
    }

    private val onItemClick = View.OnClickListener { v ->
        if (!v.isSelected) {
            bindSpeedSelected(v)
            // The tapped child's index picks the enum entry by ordinal, so the third child gives
            // X1_25.
            currentSpeed = PlayerSpeed.values()[(v.parent as ViewGroup).indexOfChild(v)]

            val speed = currentSpeed

            bindSpeedText()
            callback.onSpeedSwitch(speed)

            // The toast uses Float.toString, so it shows "1.0" rather than the formatted "1.0#"
            // pattern.
            ToastUtils.showToastText(v.context,
                v.context.resources.getString(R.string.video_speed_switch_toast,
                    currentSpeed.speed.toString()),
                Toast.LENGTH_SHORT)
            dismissSpeedLayout()
        }
    }

    private fun bindSpeedSelected(v: View) {
        (v.parent as ViewGroup).dispatchSetSelected(false)
        v.isSelected = true
    }

    private fun bindSpeedText() {
        // Sets the icon and its description straight away, without the animation that next() uses.
        speedIcon.setImageResource(currentSpeed.icon)
        speedIcon.contentDescription = speedIcon.context.resources.getQuantityString(R.plurals.talkback_news_video_play_speed_double_click, currentSpeed.speed.toInt(), currentSpeed.format())
    }

    internal fun dismissSpeedLayout() {
        if (isShow) {
            sideAnimator.reverse()
            isShow = false
        }
    }

    fun next() = currentSpeed.let {
        val speeds = PlayerSpeed.values()
        // Advances with wrap-around: from X2_0, (4 + 1) % 5 = 0 gives X0_75. The callback is not
        // called here; the caller receives the returned speed.
        val value = speeds[(speeds.indexOf(it) + 1) % speeds.size]

        currentSpeed = value

        switchAnimator.next(value)

        value
    }

    fun showSpeedLayout() {
        // The option matching currentSpeed is selected before the panel slides in, so the
        // highlight stays correct after changes made through next() or syncSpeedUI. This call also
        // inflates the stub on first use.
        bindSpeedSelected(layoutViewBinding.speedSwitchContainer.getChildAt(currentSpeed.ordinal))

        if (!isShow) {
            sideAnimator.start()
            isShow = true
        }
    }

    fun syncSpeedUI(isFullScreen: Boolean, speedNum: Float) {

        if (isFullScreen) {
            // In full screen, the icon sits to the start of video_change_size_image and is centred
            // on it vertically. Otherwise it is pinned to the parent's end and centred in the
            // parent.
            speedIcon.adjustLayoutParams<ConstraintLayout.LayoutParams> {
                endToStart = R.id.video_change_size_image
                endToEnd = ConstraintLayout.LayoutParams.UNSET
                topToTop = R.id.video_change_size_image
                bottomToBottom = R.id.video_change_size_image
                marginEnd = BaseModuleApplication.getApplication().resources.getDimension(
                    R.dimen.news_player_play_speed_fullscreen_end_margin).toInt()
            }
        } else {
            speedIcon.adjustLayoutParams<ConstraintLayout.LayoutParams> {
                endToStart = ConstraintLayout.LayoutParams.UNSET
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                marginEnd = BaseModuleApplication.getApplication().resources.getDimension(
                    R.dimen.news_player_play_speed_no_fullscreen_end_margin).toInt()
            }
        }

        // Uses exact float equality. A value outside the enum, such as 1.75f, leaves currentSpeed
        // and the icon unchanged, and only the layout changes.
        val searchSpeed = PlayerSpeed.values().find {
            it.speed == speedNum
        }

        searchSpeed?.apply {
            currentSpeed = this
            bindSpeedText()
        }
    }
}

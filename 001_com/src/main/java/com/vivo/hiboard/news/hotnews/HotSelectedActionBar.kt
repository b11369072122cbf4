/*
 * Builds the hot-selected title bar, whose background and back icon fade with a progress value,
 * and keeps the bar clear of the display cutout. The content view caches the last insets it
 * receives. Once the title bar is attached, it listens for new insets, applies the cached ones and
 * shifts its left margin to match. setProgress drives the background alpha and the back icon's
 * cross-fade between two drawables.
 */
package com.vivo.hiboard.news.hotnews

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.core.content.ContextCompat
import com.vivo.hiboard.news.R
import com.vivo.hiboard.ui.widget.CenterTitleBar

@SuppressLint("RestrictedApi")
class HotSelectedActionBar(var activity: Activity) : CenterTitleBar(activity) {
    private val backCrossDrawable: CrossFadeDrawable

    init {
        backCrossDrawable = CrossFadeDrawable(
            arrayOf(ContextCompat.getDrawable(activity, R.drawable.common_action_bar_back_white),
                ContextCompat.getDrawable(activity, R.drawable.common_action_bar_back)))

        mBinding.setTitlebar.setNavigationIcon(3859)
        mBinding.setTitlebar.navButtonView.setImageDrawable(backCrossDrawable)
        mBinding.contentView.setBackgroundResource(R.drawable.news_window_uimode_background)
        mBinding.setTitlebar.background = null
        setProgress(0f)
        fitSafeWindowInsets(mBinding.setTitlebar)
        // Caching the insets here lets a title bar that attaches after the insets were dispatched
        // still get its margin.
        mBinding.contentView.setOnApplyWindowInsetsListener { v: View, insets: WindowInsets ->
            contentViewWindowInsets = insets
            v.onApplyWindowInsets(insets)
        }
    }

    private var contentViewWindowInsets: WindowInsets? = null

    val onApplyWindowInsetsListener = View.OnApplyWindowInsetsListener { v: View, insets: WindowInsets ->
        applyWindowInsetsToItemView(v, insets)
        v.onApplyWindowInsets(insets)
    }

    /**
     * The left margin is the left cutout inset on API 30+ (counted even when hidden) or the stable
     * left inset on older versions, plus the dp_8 dimension. For example, a 90px cutout with dp_8
     * at 24px gives 114px. The view's layout params must be MarginLayoutParams or the cast throws.
     */
    private fun applyWindowInsetsToItemView(v: View, insets: WindowInsets) {
        val resources = v.context.resources
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val lp = v.layoutParams as ViewGroup.MarginLayoutParams
            lp.leftMargin = insets.getInsetsIgnoringVisibility(WindowInsets.Type.displayCutout()).left +
                    resources.getDimensionPixelOffset(R.dimen.dp_8)
            v.requestLayout()
        } else {
            val lp = v.layoutParams as ViewGroup.MarginLayoutParams
            lp.leftMargin = insets.stableInsetLeft +
                    resources.getDimensionPixelOffset(R.dimen.dp_8)
            v.requestLayout()
        }
    }

    private fun fitSafeWindowInsets(itemView: View) {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.setOnApplyWindowInsetsListener(onApplyWindowInsetsListener)
                if (contentViewWindowInsets != null) {
                    applyWindowInsetsToItemView(v, contentViewWindowInsets!!)
                }
            }

            // Clearing the listener on detach means a detached view no longer reacts to inset
            // changes.
            override fun onViewDetachedFromWindow(v: View) {
                v.setOnApplyWindowInsetsListener(null)
            }
        })
    }

    /**
     * newAlpha is expected in 0..1. Exactly 1 makes the content background opaque and exactly 0
     * clears it, while the back icon cross-fade is updated for every value.
     */
    fun setProgress(newAlpha: Float) {
        val binding = mBinding
        setAlpha(newAlpha)
        if (newAlpha == 1f) {
            binding.contentView.background.alpha = 255
        } else if (newAlpha > 0f && newAlpha < 1f) {
        } else if (newAlpha == 0f) {
            binding.contentView.background.alpha = 0
        }
        backCrossDrawable.setCrossFade(newAlpha)
    }

    // Blends the first layer out and the second layer in as the cross-fade progresses
    private class CrossFadeDrawable internal constructor(layers: Array<Drawable?>) : LayerDrawable(layers) {
        private var crossAlpha = 0

        /**
         * Layer 0 is drawn at 255 - crossAlpha and layer 1 at crossAlpha, and a layer whose alpha
         * is 0 is skipped. For example, crossAlpha 51 draws the white back icon at 204 and the
         * other icon at 51.
         */
        override fun draw(canvas: Canvas) {
            val from = getDrawable(0)
            if (from != null) {
                from.alpha = 255 - crossAlpha
                if (from.alpha != 0) {
                    from.draw(canvas)
                }
            }
            val to = getDrawable(1)
            if (to != null) {
                to.alpha = crossAlpha
                if (to.alpha != 0) {
                    to.draw(canvas)
                }
            }
        }

        /**
         * A progress of 0.2 gives 255 * 0.2 = 51. A redraw is requested only when the rounded
         * value changes.
         */
        fun setCrossFade(progress: Float) {
            val crossAlpha = mathutil.MathUtils2.roundToInt(255 * progress)
            if (this.crossAlpha != crossAlpha) {
                this.crossAlpha = crossAlpha
                invalidateSelf()
            }
        }
    }
}

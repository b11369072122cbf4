/*
 * Shows a preference row with either a static drawable or a Lottie animation, plus optional title,
 * description and accessibility text, all read from XML in the constructor. Each bind passes the
 * item view to bindViews, which fills the children and, on OS 15 and later, restyles the row as a
 * rounded card. The Lottie view is inflated from a ViewStub once and cached, so later binds only
 * replay it, and onDetached stops it.
 */
package com.vivo.mirafen.ui.widget.preference

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.preference.Preference
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.torviria.core.utils.VRoundedCornerDrawable
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.ktx.adjustLayoutParams
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgets.R

class TextWithIconPreference @JvmOverloads constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Cached after the first inflation; stays null when no Lottie resource was given.
     */
    private var animationView: LottieAnimationView? = null
    /**
     * True repeats playback forever, false plays it once.
     */
    private var loopAnimation = true
    private var hasIcon: Boolean = false
    private var hasLottie: Boolean = false
    private var icon: Drawable? = null
    private var lottieResId: Int = 0
    /**
     * Used below OS 15; falls back to lottieResId when unset, so one JSON attribute serves both.
     */
    private var lottieResId40: Int = 0
    private var text: String? = null
    private var iconDescription: String? = null
    private var contentDescription: String? = null

    init {
        layoutResource = R.layout.widgets_text_with_icon_view
        val a = context.obtainStyledAttributes(attrs, R.styleable.TextWithIconPreference, defStyleAttr, defStyleRes)
        hasIcon = a.hasValue(R.styleable.TextWithIconPreference_widgets_icon)
        hasLottie = a.hasValue(R.styleable.TextWithIconPreference_widgets_icon_json)
        // A static icon wins: bindViews also tests hasIcon first, so the Lottie attributes are
        // ignored when both are set.
        if (hasIcon) {
            icon = a.getDrawable(R.styleable.TextWithIconPreference_widgets_icon)
        }else if (hasLottie) {
            loopAnimation  = a.getBoolean(R.styleable.TextWithIconPreference_widgets_icon_json_loop, true)
            lottieResId = a.getResourceId(R.styleable.TextWithIconPreference_widgets_icon_json, 0)
            lottieResId40 = a.getResourceId(R.styleable.TextWithIconPreference_widgets_icon_json_40, 0)
            if (lottieResId40 == 0 && lottieResId != 0) {
                lottieResId40 = lottieResId
            }
        }

        text = a.getString(R.styleable.TextWithIconPreference_widgets_text)
        iconDescription = a.getString(R.styleable.TextWithIconPreference_widgets_icon_description)
        contentDescription = a.getString(R.styleable.TextWithIconPreference_widgets_contentDescription)
        a.recycle()
    }

    /**
     * Plays lottieResId on OS 15 and later and lottieResId40 below; nothing happens while
     * animationView is null.
     */
    private fun updateAnimation() {
        animationView?.apply {
            if (SystemPropertyUtil2.isOsAtLeast15()) {
                playLottieAnimation(lottieResId)
            } else {
                playLottieAnimation(lottieResId40)
            }
        }
    }

    /**
     * All four ids must exist in the layout, and on OS 15 and later the root must be a
     * ConstraintLayout for the cast below.
     */
    fun bindViews(holder: View) {
        val view: ImageView = holder.findViewById(R.id.exampleImage)
        val descView: TextView = holder.findViewById(R.id.exampleImageDesc)
        val titleView: TextView = holder.findViewById(R.id.exampleTitle)
        val bottomSpace: Space = holder.findViewById(R.id.bottom_space)

        if (hasIcon) {
            icon?.let {
                ReflectUtils2.setNightMode(view, 0)
                view?.setImageDrawable(it)
            }
        } else if (hasLottie) {
            // A ViewStub inflates only once, so the result is cached and later binds just replay
            // the animation.
            if (animationView == null) {
                val animationStub: ViewStub = holder.findViewById(R.id.stubLottieExample)
                val inflated = animationStub.inflate()
                // A zero resource or a non-Lottie view leaves animationView null, so nothing
                // plays.
                if (lottieResId != 0 && inflated is LottieAnimationView) {
                    animationView = inflated
                    ReflectUtils2.setNightMode(animationView, 0)
                    updateAnimation()
                }
            } else {
                updateAnimation()
            }

        }
        text?.let {
            titleView.text = it
            titleView.typeface = FontUtils.getDefaultTypefaceWithWdth(65)
        }
        iconDescription?.let {
            descView.text = it
            descView.visibility = View.VISIBLE
            // The colour follows night mode at bind time, so a mode switch shows on the next
            // rebind.
            descView.setTextColor(context.getColor(if (NightModeManager.getInstance().isNightMode()) R.color.color_A6FFFFFF else R.color.color_59000000))
        }
        contentDescription?.let {
            holder.contentDescription = it
        }
        // Card style hides the title and spacer, zeroes the image margins, and center-crops the
        // image. The image is held at 320:210 width to height through a ConstraintSet cloned from
        // the holder.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            val drawable = VRoundedCornerDrawable()
            drawable.setColor(context.getColor(R.color.color_1FA9A9BF))
            drawable.setCornerRadii(BaseUtils.getThemeIconSize())
            holder.background = drawable
            titleView.visibility = View.GONE
            bottomSpace.visibility = View.GONE
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = 0
            params.setMarginStart(0)
            params.setMarginEnd(0)
            descView.adjustLayoutParams<ConstraintLayout.LayoutParams> {
                setMarginStart(BaseUtils.dpToPx(context, 14.0F))
                setMarginEnd(BaseUtils.dpToPx(context, 14.0F))
            }
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            val constraintSet = ConstraintSet()
            constraintSet.clone(holder as ConstraintLayout)
            constraintSet.setDimensionRatio(R.id.exampleImage, "320:210")
            constraintSet.applyTo(holder)
        }
    }

    /**
     * With loopAnimation false, a repeat count of 0 plays the file once; does nothing before the
     * view exists.
     */
    fun playLottieAnimation(rawResId: Int) {
        animationView?.setAnimation(rawResId)
        animationView?.repeatCount = if (loopAnimation) LottieDrawable.INFINITE else 0
        animationView?.playAnimation()
    }

    /**
     * notifyChanged triggers a rebind, but the drawable shows only if XML declared an icon,
     * because bindViews checks hasIcon.
     */
    fun updateIcon(icon: Drawable) {
        this.icon = icon
        notifyChanged()
    }

    override fun onBindViewHolder(holder: androidx.preference.PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.itemView.also {
            bindViews(it)
        }
    }

    companion object {

    }

    /**
     * Stops playback, which would otherwise repeat forever when looping.
     */
    override fun onDetached() {
        super.onDetached()
        animationView?.cancelAnimation()
    }

}

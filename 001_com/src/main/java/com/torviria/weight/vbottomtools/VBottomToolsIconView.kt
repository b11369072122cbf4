/*
 * Base view for bottom-tool items, built on LottieAnimationView, that manages a number badge, an
 * optional custom flag drawable and night-mode refreshes, while subclasses define active and
 * updateIcon. Numbers arrive through number or setNumberString and land in realNumber, whose
 * setter calls updateNumber to attach, fill or detach a VBadgeDrawable. Badge colors depend on
 * numberType, the custom color resources and active, and are reapplied when the badge is rebound,
 * when the night-mode bits of uiMode change and when subclasses change active. The custom flag and
 * the number badge exclude each other: setting one removes the other.
 */
package com.torviria.weight.vbottomtools

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieAnimationView
import com.torviria.core.utils.JumpDetailEvent
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.vbadgedrawable.VBadgeDrawable
import com.torviria.widget.vbadgedrawable.VBadgeUtils
import com.torviria.widget.vbottomtools.R

abstract class VBottomToolsIconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LottieAnimationView(context, attrs), IVBottomToolsIcon {

    // 角标
    private var badgeDrawable: VBadgeDrawable? = null

    /**
     * Notified by subclass click handlers after active has been toggled.
     */
    var onVBottomToolsItemClick: ItemClickListener? = null

    /**
     * When false, the subclass active getters report false whatever flag is stored.
     */
    open var activatable: Boolean = true

    abstract override var active: Boolean

    @ColorRes
    private var customActiveNumberColorRes: Int? = null

    @ColorRes
    private var customNumberColor: Int? = null

    @ColorRes
    private var customNumberBgColorRes: Int? = null

    private var customFlagDrawable: Drawable? = null

    /**
     * Also becomes the view id, so it stays -1 (View.NO_ID) until set.
     */
    override var itemId: Int = -1
        set(value) {
            field = value
            this.id = value
        }

    // 原始number data
    private var numberString: String = ""

    /**
     * Zero or negative counts clear the badge: 0 makes realNumber empty, 12 makes it "12".
     */
    open var number: Int = 0
        set(count) {
            field = count
            realNumber = if (count <= 0) "" else "$count"
        }

    // 实际number data
    private var realNumber = ""
        set(value) {
            // Every assignment, even of an unchanged value, reruns updateNumber.
            field = value
            updateNumber()
        }

    private var numberType: IVBottomToolsIcon.NumberType = IVBottomToolsIcon.NumberType.RED


    /**
     * Keeps only the night bits of uiMode, so onConfigurationChanged can tell a day/night switch
     * from other configuration changes.
     */
    private var currentUiMode: Int = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

    init {
        JumpDetailEvent.setPaddingTopBottom(this, 0)
        VViewUtils.applyDefaultTouchAnimation(this)
    }

    /**
     * 分为角标和图标角标
     */
    private fun bindBadgeDrawable() {
        // A non-empty number replaces any custom flag; the badge is created once from XML and then
        // reused.
        if (realNumber.isNotEmpty()) {
            customFlagDrawable?.let {
                overlay.remove(it)
                customFlagDrawable = null
            }
            if (badgeDrawable == null) {
                badgeDrawable =
                    VBadgeDrawable.createFromResource(context, R.xml.torviria_bottomtools_badgedrawable)
                badgeDrawable?.apply {
                    setBadgeType(10)
                    setTextAppearance(R.style.TorviRia_BottomTools_Text_Style)
                    setBadgeGravity(Gravity.TOP or Gravity.END)
                    setAutoAdjustToWithinGrandparentBounds(false)
                    setShapeFollowTextWidth(true)
                }
            }
            VBadgeUtils.attachBadgeDrawable(badgeDrawable!!, this)
        } else {
            // An empty number only detaches the badge; badgeDrawable is kept for reuse.
            badgeDrawable?.let {
                VBadgeUtils.detachBadgeDrawable(it, this)
            }
        }
    }


    // 数字角标改变
    private fun updateNumber() {
        if (realNumber.isEmpty()) {
            // The badge object stays in badgeDrawable without an anchor, so a later non-empty
            // number rebinds it.
            VBadgeUtils.detachBadgeDrawable(badgeDrawable, this)
            return
        }
        // Binding and recoloring happen only for a new badge or one detached earlier; an attached
        // badge just gets its text updated below.
        if( badgeDrawable != null){
            if(badgeDrawable!!.getAnchorView() == null){ // 角标已脱离时重新绑定
                bindBadgeDrawable()
                updateNumberColor()
            }
        }else{
            bindBadgeDrawable()
            updateNumberColor()
        }
        badgeDrawable?.let {
            when (numberType) {
                IVBottomToolsIcon.NumberType.RED -> {
                    // RED passes a character limit of 4; text that parses as an integer goes
                    // through setNumber, anything else, such as "new", is set as text.
                    it.setMaxCharacterCount(4)
                    val iNumber = realNumber.toIntOrNull()
                    iNumber?.let { temp ->
                        it.setNumber(temp)
                    } ?: run {
                        it.setBadgeText(realNumber)
                    }
                }
                else -> {
                    // Other types lift the character limit and always show the raw text.
                    it.setMaxCharacterCount(Int.MAX_VALUE)
                    it.setBadgeText(realNumber)
                }
            }
        }
    }

    /**
     * Returns the last string given to setNumberString, not a value set through number.
     */
    open fun getNumberString(): String {
        return numberString
    }

    open fun setDescription(content: CharSequence) {
        this.contentDescription = content
    }

    /**
     * 添加自定义的flag
     * @param flag 自定义flag的drawable对象
     * @param width flag的宽度 px
     * @param height flag的高度 px
     */
    open fun setCustomFlag(flag: Drawable, width: Int?, height: Int?) {
        // Drops the badge entirely, unlike an empty number which only detaches it; a later number
        // builds a fresh badge.
        badgeDrawable?.let {
            VBadgeUtils.detachBadgeDrawable(it, this)
            badgeDrawable = null
        }
        customFlagDrawable?.let {
            overlay.remove(it)
            customFlagDrawable = null
        }
        var flagWidth = width
        var flagHeight = height
        // Posted so that this.width is measured before the flag is placed; the flag is tracked at
        // once and is only placed if it is still the current flag when the post runs.
        customFlagDrawable = flag
        this.post {
            if (customFlagDrawable !== flag) return@post
            // Null sizes fall back to the drawable's intrinsic size.
            flagWidth = flagWidth ?: flag.intrinsicWidth
            flagHeight = flagHeight ?: flag.intrinsicHeight
            val rect = Rect(0, 0, flagWidth!!, flagHeight!!)
            // Puts the flag's left edge 7dp inside the right edge and its bottom 9dp below the
            // top; for a 20px-tall flag at density 2, x = width - 14 and y = -(20 - 18) = -2.
            rect.offset(
                this.width - (dpToPx(7) ),
                -(flagHeight!! - dpToPx(9))
            )
            flag.bounds = rect
            overlay.add(flag)
        }

    }

    /**
     * 移除自定义的flag
     */
    open fun removeCustomFlag() {
        customFlagDrawable?.let {
            overlay.remove(it)
            customFlagDrawable = null
        }
    }

    override fun setLayerType(layerType: Int, paint: Paint?) {
        // Whatever type is requested, the view stays on LAYER_TYPE_NONE.
        super.setLayerType(View.LAYER_TYPE_NONE, paint)
    }

    override fun setItemClickListener(clickListener: ItemClickListener) {
        this.onVBottomToolsItemClick = clickListener
    }

    override fun setNumberRes(
        type: IVBottomToolsIcon.NumberType,
        @ColorRes customActiveNumberColorRes: Int?,
        @ColorRes customNumberColorRes: Int?,
        @ColorRes customNumberBgColorRes: Int?
    ) {
        this.numberType = type
        // Null color arguments keep any custom color set earlier instead of restoring the
        // defaults.
        customActiveNumberColorRes?.let {
            this.customActiveNumberColorRes = it
        }
        customNumberColorRes?.let {
            this.customNumberColor = it
        }
        customNumberBgColorRes?.let {
            this.customNumberBgColorRes = it
        }
        this.updateNumber()
    }

    override fun setNumberString(value: String) {
        this.numberString = value
        // numberString keeps the raw input while realNumber drives the badge; setting number later
        // changes realNumber only.
        this.realNumber = value
    }

    abstract fun updateIcon()

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        newConfig?.let {
            // Only a change in the night bits reloads the icon and badge colors; other
            // configuration changes stop here.
            val lastUiMode = it.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (currentUiMode != lastUiMode) {
                currentUiMode = lastUiMode
                updateIcon()
                updateNumberColor()
            }
        }
    }

    protected fun updateNumberColor() {
        badgeDrawable?.let {
            // RED draws a filled background behind its text color; other types draw text only,
            // colored by the active state.
            if (this.numberType == IVBottomToolsIcon.NumberType.RED) {
                it.setBackgroundColor(ResourcesCompat.getColor(resources, customNumberBgColorRes ?: R.color.torviria_bottomtools_number_bg, null))
                it.setBadgeTextColor(ResourcesCompat.getColor(resources, customNumberColor ?: R.color.torviria_bottomtools_red_number_color,null))
            } else {
                it.setBackgroundColor(Color.TRANSPARENT)
                var color: Int = if (active) {
                    ResourcesCompat.getColor(resources, customActiveNumberColorRes?:R.color.torviria_bottomtools_active_like_color,null)

                } else {
                    ResourcesCompat.getColor(resources, customNumberColor ?: R.color.torviria_bottomtools_no_red_number_color, null)
                }
                it.setBadgeTextColor(color)
            }
        }
    }

    private fun dpToPx(dp: Int): Int {
        val scale = resources.displayMetrics.density
        // Rounds to the nearest pixel: 7dp at density 2.625 gives 7 * 2.625 + 0.5 = 18.875,
        // truncated to 18.
        return (dp * scale + 0.5f).toInt()
    }

    override val view: View
        get() = this
}

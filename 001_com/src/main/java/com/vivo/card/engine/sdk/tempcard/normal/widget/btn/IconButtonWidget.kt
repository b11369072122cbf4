/*
 * Shows a tappable icon whose size and background depend on a layout type and whose tint follows
 * day, night or color theme mode. transformLayout reads the type and resizes the inner container
 * through setBtnType. fillData stores the icon and both background colors, calls updateContent,
 * and wires or clears the click jump; stateChange flags 1 and 2 rerun updateContent. Type 1 tints
 * the view's existing background drawable, while any other type removes it. The container and icon
 * views come from onFinishInflate, which must run first for the null-safe view calls to act.
 */
package com.vivo.card.engine.sdk.tempcard.normal.widget.btn

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.Keep

import com.vivo.card.engine.core.StateChangedObserver
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.dynamiccard.resolver.PropertyHelper
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.ImageHelper
import com.vivo.card.engine.sdk.tempcard.normal.helper.JumpHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.framework.themeicon.ThemeIconManager

@Keep
class IconButtonWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {
    val TAG="IconButtonWidget"
    private var mIconView: ImageView? = null
    private var mIconBundle: Bundle? = null
    private var mContainer: LinearLayout? = null
    /**
     * A missing key reads as 0, and 0 leaves the current tint alone rather than clearing it.
     */
    private var mBackground = 0
    private var mBackgroundNight = 0

    // 0:默认的，未知
    // 1：背板+前景
    // 2：默认24高度(只有前景)
    private var mType = 1
    private var logFlag: String? = null
    override fun setFlag(flag: String) {
        this.logFlag = flag
    }

    override fun fillData(dataBundle: Bundle) {
        VivoLog.i(TAG, "${logFlag}fillData $dataBundle")
        mIconBundle = dataBundle.getBundle("lv.service.card.imageData")
        mBackground = dataBundle.getInt("lv.service.card.iconBtnWidget.data.bgColor")
        mBackgroundNight = dataBundle.getInt("lv.service.card.iconBtnWidget.data.bgColor.night")
        // Uses whatever mType transformLayout set last, or 1 if it never ran.
        updateContent()
        val clickData = dataBundle.getBundle("lv.service.card.clickData")
        // setOnClickListener turns clickability back on if an earlier bundle without click data
        // switched it off.
        clickData?.let { data ->
            setOnClickListener { view ->
                VivoLog.d(TAG, "${logFlag}clicked")
                JumpHelper.handleJump(context, data, view)
            }
        } ?: run {
            VivoLog.e(TAG, "${logFlag}fillData no click data")
            setOnClickListener(null)
            isClickable = false
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mContainer = findViewById(R.id.icon_btn)
        mIconView = findViewById(R.id.icon_btn_image)
    }


    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        if (stateFlag == 1
            || stateFlag == 2
        ) {
            updateContent()
        }
    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        VivoLog.i(TAG, "${logFlag}transformLayout layoutBundle=$layoutBundle")
        // A missing key gives 0, which setBtnType logs as an error and updateContent treats as no
        // background.
        mType = layoutBundle.getInt("lv.service.card.iconBtnWidget.layout.type")
        // Only the container size changes here; the background follows the new type at the next
        // fillData or stateChange.
        setBtnType()
    }


    private fun setBtnType() {
        when (mType) {
            1 -> {
                var container: ViewGroup.LayoutParams? = null
                // LayoutParams here is LinearLayout.LayoutParams; the new object replaces the
                // container's inflated params, margins included, keeping WRAP_CONTENT width and a
                // 32 dp height converted by dip2px.
                container = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                    it.height = PropertyHelper.dip2px(context, 32F)
                }
                mContainer?.layoutParams = container
            }

            2 -> {

                var container: ViewGroup.LayoutParams? = null
                container = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                    it.height = PropertyHelper.dip2px(context, 24F)
                }
                mContainer?.layoutParams = container
            }

            else -> VivoLog.e(TAG, "${logFlag}setBtnType mType is error: $mType")
        }
    }

    fun updateContent() {
        val isNightMode = StateChangedObserver.getInstance().isNightMode
        val isColorMode = StateChangedObserver.getInstance().checkColorMode()
        // The existing drawable is reused, not rebuilt, so a tint from an earlier call stays when
        // the matching stored color is 0.
        var background = background
        if (mType == 1) {
            // Type 1 needs the view's background to be a StateListDrawable; any other drawable, or
            // null, makes this cast throw.
            background = background as StateListDrawable
            // Tints with the theme fore color, unmasked, unless the day color equals 0xFFFFFF;
            // that value falls through to the night and day colors.
            if (isColorMode && mBackground != 0xFFFFFF) {
                background.setTint(ThemeIconManager.getInstance().getIconForeColor())
            } else {
                if (isNightMode) {
                    if (mBackgroundNight != 0) {
                        background.setTint(mBackgroundNight)
                    }
                } else {
                    if (mBackground != 0) {
                        background.setTint(mBackground)
                    }
                }
            }
        } else {
            // Any type but 1, including 0 from a missing key, drops the background entirely.
            setBackground(null)
        }
        mIconBundle?.let {
            mIconView?.visibility = View.VISIBLE
            ImageHelper.loadImageData(context, mIconView, it)
        } ?: run {
            VivoLog.i(TAG, "${logFlag}fillData midIcon is null")
            // The icon view stays hidden until a later bundle contains an icon.
            mIconView?.visibility = View.GONE
        }

    }
}

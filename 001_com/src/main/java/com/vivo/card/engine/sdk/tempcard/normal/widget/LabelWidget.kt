/*
 * Shows a small label as a TextView with a rounded, filled background. transformLayout reads a
 * size type, 1 or 2, that sets padding, height and text size. updateBackground uses the same type
 * to pick the corner radius, so transformLayout has to run before fillData for a background to
 * appear. fillData stores the day and night text and colors, then updateContent and
 * updateBackground pick the values for the current night or color mode. stateChange repeats both
 * updates for flags 1 and 2.
 */
package com.vivo.card.engine.sdk.tempcard.normal.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

import androidx.annotation.Keep

import com.vivo.card.engine.core.StateChangedObserver
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.resolver.PropertyHelper
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.JumpHelper
import com.vivo.card.engine.sdk.tempcard.normal.helper.TypefaceHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.util.getColorTextData
import com.vivo.framework.themeicon.ThemeIconManager

@Keep
@SuppressLint("AppCompatCustomView")
class LabelWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : TextView(context, attrs, defStyleAttr, defStyleRes), ITransform {
    /**
     * Size type set by transformLayout. It stays 0 until that call, and 0 matches no branch in
     * updateBackground.
     */
    private var mType = 0
    private var mContent: CharSequence? = null
    private var mContentNight: CharSequence? = null
    /**
     * ARGB colors read with getInt, so a missing key gives 0, which is a fully transparent fill.
     */
    private var mBgColor = 0
    private var mBgColorNight = 0
    val TAG = "LabelWidget"
    private var logFlag: String? = null

    /**
     * RoundRectShape takes eight outer radii, an x and y pair for each corner, so all four corners
     * get the same radius. Passing no inner rectangle makes a fully filled shape.
     */
    fun createBg(radius: Float, bgColor: Int): Drawable {
        val shapeDrawable = ShapeDrawable(RoundRectShape(floatArrayOf(
                radius,
                radius,
                radius,
                radius,
                radius,
                radius,
                radius,
                radius
        ), null, null))
        shapeDrawable.paint.color = bgColor
        return shapeDrawable
    }

    override fun fillData(dataBundle: Bundle) {
        VivoLog.i(TAG, "${logFlag}fillData dataBundle=$dataBundle")
        mContent = dataBundle.getCharSequence("lv.service.card.labelWidget.data.content")
        VivoLog.i(TAG, "${logFlag}fillData mContent=$mContent")
        mContentNight = dataBundle.getCharSequence("lv.service.card.labelWidget.data.content.night")
        mBgColor = dataBundle.getInt("lv.service.card.labelWidget.data.bgColor")
        mBgColorNight = dataBundle.getInt("lv.service.card.labelWidget.data.bgColor.night")
        val typeface = dataBundle.getString("lv.service.card.labelWidget.data.content.familyName")
        TypefaceHelper.applyTypeface(typeface, this)
        // Text and background are refreshed right after the fields are stored, using the mType
        // from the last transformLayout.
        updateContent()
        updateBackground()
        val data = dataBundle.getBundle("lv.service.card.clickData")
        if (data != null) {
            setOnClickListener { v ->
                VivoLog.d(TAG, "${logFlag}clicked")
                JumpHelper.handleJump(context, data, v)
            }
        } else {
            VivoLog.d(TAG, "${logFlag}fillData clickData is null")
            setOnClickListener(null)
            // The listener and the clickable flag are both cleared, so a label made clickable by
            // an earlier fillData stops taking clicks.
            isClickable = false
        }
    }

    override fun setFlag(flag: String) {
        logFlag = flag
    }

    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        VivoLog.d(TAG, "${logFlag}stateChange $stateFlag")
        if (stateFlag == 1
                || stateFlag == 2) {
            updateContent()
            updateBackground()
        }
    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        VivoLog.i(TAG, "${logFlag}transformLayout layoutBundle=$layoutBundle")
        mType = layoutBundle.getInt("lv.service.card.labelWidget.layout.type")
        // Example: type 1 gives 4 dp side padding, 14 dp height and 10 dp text, and type 2 gives 2
        // dp, 12 dp and 9 dp. Any other value keeps the earlier padding, height and size.
        when (mType) {
            1 -> {
                val right = PropertyHelper.dip2px(context, 4.0f)
                setPadding(right, 0, right, 0)
                height = PropertyHelper.dip2px(context, 14.0f)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f)
            }
            2 -> {
                val rightSmall = PropertyHelper.dip2px(context, 2.0f)
                setPadding(rightSmall, 0, rightSmall, 0)
                height = PropertyHelper.dip2px(context, 12.0f)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f)
            }
            else -> {
                VivoLog.e(TAG, "${logFlag}transformLayout type error $mType")
            }
        }
        // Applied for every type, including unknown ones.
        gravity = Gravity.CENTER_VERTICAL
    }

    fun updateBackground() {
        val isNight = StateChangedObserver.getInstance().isNightMode
        val isColorMode = StateChangedObserver.getInstance().checkColorMode()
        // The night color is chosen first and then replaced in color mode, so color mode overrides
        // night mode.
        var bgColor = if (isNight) mBgColorNight else mBgColor
        if (isColorMode) {
            // The AND keeps the red, green and blue of the theme color and masks its alpha. For
            // example, an opaque 0xFF112233 becomes 0x26112233.
            bgColor = ThemeIconManager.getInstance().getIconForeColor() and 0x26ffffff//15%的alpha
        }
        // Type 1 uses a 3 dp radius and type 2 a 2 dp radius. Any other type leaves the current
        // background as it is.
        when (mType) {
            1 -> background = createBg(PropertyHelper.dip2px(context, 3.0f).toFloat(), bgColor)
            2 -> background = createBg(PropertyHelper.dip2px(context, 2.0f).toFloat(), bgColor)
            else -> {
                VivoLog.e(TAG, "${logFlag}transformLayout type error $mType")
            }
        }
    }

    /**
     * In night mode the day text is used when the night text is null or empty. When no branch
     * matches, as with empty day text outside color mode, the text set earlier stays on screen
     * rather than being cleared.
     */
    fun updateContent() {
        val isNight = StateChangedObserver.getInstance().isNightMode
        val isColorMode = StateChangedObserver.getInstance().checkColorMode()
        VivoLog.d("ylqq","color mode $isColorMode content $mContent")
        when{
            isColorMode -> {
                // In color mode the day text is converted whatever the night state, and empty text
                // is not skipped as it is in the other branches.
                val colorText = getColorTextData(mContent)
                text = colorText
            }
            isNight && !TextUtils.isEmpty(mContentNight) -> {
                text = mContentNight
            }
            !TextUtils.isEmpty(mContent) -> {
                text = mContent
            }
        }
    }
}

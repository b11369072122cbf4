/*
 * Shows a capsule button with one text and a tinted background, each with a day and a night value,
 * in one of two sizes. transformLayout reads the size type, and setBtnType resizes the container
 * and text. fillData stores the text, colors and click data, then updateContent picks the text and
 * builds a tinted background for the current type. stateChange with flag 1 or 2 re-runs
 * updateContent on the stored fields. setBtnType does not redraw the background, so a type change
 * shows its background only on the next updateContent; mType is 1 until transformLayout sets it.
 */
package com.vivo.card.engine.sdk.tempcard.normal.widget.btn

import android.content.Context
import android.graphics.Canvas
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Keep

import com.vivo.card.engine.core.StateChangedObserver
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.dynamiccard.resolver.PropertyHelper
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.JumpHelper
import com.vivo.card.engine.sdk.tempcard.normal.helper.TypefaceHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.framework.themeicon.ThemeIconManager

@Keep
class CapsuleButtonWidget : LinearLayout,
    ITransform {
    val TAG = "CapsuleButtonWidget"
    private var logFlag: String? = null

    private var mContainer: LinearLayout? = null
    private var mText: TextView? = null
    /**
     * A value of 0, which getInt also returns for a missing key, means no tint, and the drawable
     * keeps its own color.
     */
    private var mBgColor = 0
    private var mBgColorNight = 0
    private var mContent: CharSequence? = null
    private var mContentNight: CharSequence? = null
    /**
     * Sets both the size chosen in setBtnType and the background branch in updateContent; any
     * value other than 1 or 2 leaves the background untouched.
     */
    private var mType = 1

    /**
     * Each shorter constructor delegates down the chain and then calls initialize itself, so the
     * one-argument form runs it four times, each time setting the same flag.
     */
    constructor(context: Context) : this(context, null) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(
        context,
        attrs,
        defStyle,
        0
    ) {
        initialize()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initialize()
    }

    private fun initialize() {
        // Clears the flag that lets a layout skip its own drawing, so this view's drawing pass
        // runs.
        setWillNotDraw(false)
    }

    protected override fun onFinishInflate() {
        super.onFinishInflate()
        mContainer = findViewById<LinearLayout>(R.id.capsule_button)
        mText = findViewById<TextView>(R.id.capsule_btn_text)
    }

    // Type 1 is the large button, type 2 the small one
    private fun setBtnType(type: Int) {
        // The type is stored even when invalid; an unknown value only logs, keeps the old sizes
        // and makes updateContent skip the background.
        mType = type
        when (mType) {
            1 -> {
                // New params replace the container's whole LayoutParams: width wraps content and
                // height is 32 converted by dip2px, with 14dp text; type 2 uses 24 and 12dp.
                val lmax = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    PropertyHelper.dip2px(context, 32.0f)
                )
                if (null != mContainer) {
                    mContainer!!.setLayoutParams(lmax)
                }
                if (null != mText) {
                    mText!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
                }
            }
            2 -> {
                val lmin = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, PropertyHelper.dip2px(
                        context, 24.0f
                    )
                )
                if (null != mContainer) {
                    mContainer!!.setLayoutParams(lmin)
                }
                if (null != mText) {
                    mText!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
                }
            }
            else -> VivoLog.e(TAG, logFlag + "setBtnType mType is error: " + mType)
        }
    }

    override fun setFlag(flag: String) {
        this.logFlag = flag
    }

    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        if (stateFlag == 1 || stateFlag == 2) {
            updateContent()
        }
    }

    override fun fillData(dataBundle: Bundle) {
        VivoLog.i(TAG, logFlag + "fillData dataBundle=" + dataBundle)

        mContent = dataBundle.getCharSequence("lv.service.card.capsuleBtnWidget.data.content")
        mContentNight = dataBundle.getCharSequence("lv.service.card.capsuleBtnWidget.data.content.night")
        TypefaceHelper.applyTypeface(
            dataBundle.getString("lv.service.card.capsuleBtnWidget.data.content.familyName"),
            mText
        )

        mBgColor = dataBundle.getInt("lv.service.card.capsuleBtnWidget.data.bg")
        mBgColorNight = dataBundle.getInt("lv.service.card.capsuleBtnWidget.data.bg.night")
        val clickdata = dataBundle.getBundle("lv.service.card.clickData")
        // Text and background are refreshed before the click listener is bound or cleared.
        updateContent()
        // Without click data, a listener from an earlier fillData is removed.
        if (clickdata != null) {
            this.setOnClickListener { v ->
                VivoLog.d(TAG, logFlag + "clicked")
                JumpHelper.handleJump(this.getContext(), clickdata, v)
            }
        } else {
            VivoLog.e(TAG, logFlag + "fillData no click data")
            this.setOnClickListener(null)
            // setOnClickListener(null) alone does not reset clickability, so without this a
            // previously clickable button would still take taps.
            this.isClickable = false
        }
    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        VivoLog.d(TAG, logFlag + "transformLayout layoutBundle=" + layoutBundle)
        // A missing key reads as 0, which setBtnType rejects with an error log; mType then becomes
        // 0 and updateContent stops setting any background.
        val type = layoutBundle.getInt("lv.service.card.capsuleBtnWidget.layout.type")
        VivoLog.d(TAG, logFlag + "transformLayout type=" + type)
        setBtnType(type)
    }

    private fun fillTextData(textview: TextView?, textdata: CharSequence?) {
        if (textdata != null) {
            textview?.text = textdata
            textview?.visibility = View.VISIBLE
        } else {
            VivoLog.i(TAG, logFlag + "fillTextData content is null")
            textview?.visibility = View.GONE
        }
    }

    /**
     * Only delegates to the default drawing.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
    }

    fun updateContent() {
        // The text follows night mode alone; color mode changes only the background tint.
        val isNightMode = StateChangedObserver.getInstance().isNightMode
        if (isNightMode) {
            fillTextData(mText, mContentNight)
        } else {
            fillTextData(mText, mContent)
        }

        when (mType) {
            2 -> {
                // The drawable is loaded again on each call. Its tint is chosen in order: in color
                // mode, the theme's icon foreground color; otherwise a nonzero night color at
                // night; otherwise a nonzero day color; otherwise no tint. For example, at night
                // with mBgColorNight 0 and mBgColor set, the day color is used.
                val solidDrawableMin = getContext().getDrawable(R.drawable.ic_capsule_btn_bg)

                if (StateChangedObserver.getInstance().checkColorMode()) {
                    solidDrawableMin?.setTint(ThemeIconManager.getInstance().iconForeColor)
                } else {
                    if (isNightMode && mBgColorNight != 0) {
                        solidDrawableMin?.setTint(mBgColorNight)
                    } else if (mBgColor != 0) {
                        solidDrawableMin?.setTint(mBgColor)
                    }
                }
                if (null != mContainer) {
                    mContainer!!.setBackground(solidDrawableMin)
                }
            }

            1 -> {
                // Same tint rules as type 2; the two branches differ only in which type selects
                // them.
                val solidDrawableMax = getContext().getDrawable(R.drawable.ic_capsule_btn_bg)

                if (StateChangedObserver.getInstance().checkColorMode()) {
                    solidDrawableMax?.setTint(ThemeIconManager.getInstance().iconForeColor)
                } else {
                    if (isNightMode && mBgColorNight != 0) {
                        solidDrawableMax?.setTint(mBgColorNight)
                    } else if (mBgColor != 0) {
                        solidDrawableMax?.setTint(mBgColor)
                    }
                }

                if (null != mContainer) {
                    mContainer!!.setBackground(solidDrawableMax)
                }
            }

            else -> {}
        }
    }
}

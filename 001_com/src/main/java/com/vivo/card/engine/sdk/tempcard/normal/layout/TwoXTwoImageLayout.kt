/*
 * A LinearLayout that builds its single child view from a layout bundle and passes data, flags and
 * state on to two TextWidget children inside it. transformLayout has to run first. It reads a
 * type, inflates the layout for type 1, finds the two text widgets, hands each its own layout
 * sub-bundle and swaps the new view in. fillData, setFlag and stateChange then reach the widgets
 * through the stored fields. Until a transformLayout call succeeds, those fields are null and the
 * three calls do nothing.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.dynamiccard.resolver.PropertyHelper
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.widget.TextWidget

class TwoXTwoImageLayout : LinearLayout, ITransform {
    private val TAG = "TwoXTwoImageLayout"
    /**
     * Overwritten by transformLayout. A missing type key reads as 0 from the Bundle, which reaches
     * the error branch there.
     */
    private var mType = 1
    private var mSecondTextWidget: TextWidget? = null
    private var mFirstTextWidget: TextWidget? = null
    private var mSecondText: TextView? = null
    private var logFlag: String? = null

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : this(context, attrs, defStyleAttr, 0) {}
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : super(context, attrs, defStyleAttr, defStyleRes) {}

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Each sub-bundle is forwarded only if present. A missing one is logged, and that widget keeps
     * whatever content it had before.
     */
    override fun fillData(dataBundle: Bundle) {
        val firstBundle = dataBundle.getBundle("lv.service.card.infoarea.main.imagelayout.data.firstContent")
        VivoLog.d(TAG, logFlag + "firstContent=" + firstBundle + ",mFirstText:" + mFirstTextWidget)
        if(firstBundle != null) {
            mFirstTextWidget?.fillData(firstBundle)
        }else{
            VivoLog.i(TAG,logFlag+"fillData firstContent is null")
        }
        val secondBundle = dataBundle.getBundle("lv.service.card.infoarea.main.imagelayout.data.secondContent")
        VivoLog.d(TAG, logFlag + "secondContent=" + secondBundle)
        if(secondBundle != null) {
            mSecondTextWidget?.fillData(secondBundle)
        }else{
            VivoLog.i(TAG,logFlag+"fillData secondContent is null")
        }
    }

    /**
     * The suffixes turn the caller's flag into a distinct flag for each child widget.
     */
    override fun setFlag(flag: String) {
        mFirstTextWidget?.setFlag(flag + "imageTextFirst_")
        mSecondTextWidget?.setFlag(flag + "imageTextSecond_")
    }

    /**
     * Only state codes 1 and 2 are forwarded, to both widgets. Every other code is ignored.
     */
    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        when (stateFlag) {
            1, 2 -> {
                mFirstTextWidget?.stateChange(stateFlag, exData)
                mSecondTextWidget?.stateChange(stateFlag,exData)
            }
        }
    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        mType = layoutBundle.getInt("lv.service.card.infoarea.main.imagelayout.layout.type")
        val firstBundle = layoutBundle.getBundle("lv.service.card.infoarea.main.imagelayout.layout.firstContent")
        val secondBundle = layoutBundle.getBundle("lv.service.card.infoarea.main.imagelayout.layout.secondContent")
        // layoutId stays 0 unless the type is 1. Type 2 and unknown types both reach the early
        // return, so the current child view and widget fields stay as they were.
        var layoutId = 0
        when (mType) {
            1 -> layoutId = R.layout.lv_service_card_image_full_widget
            2 -> {
            }
            else -> VivoLog.e(TAG, logFlag + "transformLayout error type " + mType)
        }
        if (layoutId == 0) {
            VivoLog.e(TAG, logFlag + "transformLayout layoutId is 0")
            return
        }
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(layoutId, null)
        // The inflated root wraps its content and sits at the bottom of this layout.
        val params = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM
        view.layoutParams = params

        //第一个内容
        mFirstTextWidget = view.findViewById<View>(R.id.image_layout_main_first_text_widget) as TextWidget?
        val firstParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // The first widget's top margin comes from 74 passed through PropertyHelper.dip2px, and it
        // replaces any layout params that widget had.
        firstParams.topMargin = PropertyHelper.dip2px(context, 74f)
        mFirstTextWidget?.setLayoutParams(firstParams)
        //第二个内容
        mSecondTextWidget = view.findViewById<View>(R.id.image_layout_main_second_text_widget) as TextWidget?
        mSecondText = mSecondTextWidget?.findViewById(R.id.text)

        // Both widgets are located even when their layout sub-bundle is missing. Each is
        // transformed only when its sub-bundle exists.
        if(firstBundle != null) {
            mFirstTextWidget?.transformLayout(firstBundle, baseTemplate)
            var first = mFirstTextWidget?.findViewById<View>(R.id.text) as TextView?
        }
        if(secondBundle != null) {
            mSecondTextWidget?.transformLayout(secondBundle, baseTemplate)
        }

        // The inflated view replaces the one from any earlier transformLayout call.
        removeAllViews()
        // Because removeAllViews runs first, this layout holds exactly one child after each
        // successful transform.
        addView(view)
    }
}

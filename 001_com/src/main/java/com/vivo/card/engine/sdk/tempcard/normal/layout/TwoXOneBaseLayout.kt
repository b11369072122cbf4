/*
 * A LinearLayout that builds its TextWidget children in code during transformLayout and fills them
 * in fillData. transformLayout reads a type and up to two layout bundles. It inflates and appends
 * a widget for each bundle present, then sets padding and visibility by type. fillData fills the
 * children and toggles their visibility. transformLayout must run first, because both children are
 * null before it and fillData then changes nothing. setFlag must come before transformLayout for
 * the children to receive the prefix.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.Keep
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.dynamiccard.resolver.PropertyHelper
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.widget.TextWidget

@Keep
class TwoXOneBaseLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, i: Int = 0, i2: Int = 0) : LinearLayout(context, attributeSet, i, i2), ITransform {
    private val TAG = "2*1BaseLayout"
    private var logFlag: String? = null
    private var mFirstText: TextWidget? = null
    private var mSecondText: TextWidget? = null
    /**
     * Starts at 1 only until transformLayout overwrites it; an absent type key reads as 0.
     */
    private var mType = 1

    override fun fillBackground(bundle: Bundle?) {
        super.fillBackground(bundle)
    }

    override fun fillData(bundle: Bundle) {
        VivoLog.d(TAG, "${logFlag}fillData dataBundle=$bundle")
        val firstData = bundle.getBundle("lv.service.card.infoarea.main.baselayout.data.firstContent")
        if (firstData != null) {
            val textWidget = mFirstText
            textWidget?.fillData(firstData)
            textWidget?.visibility = VISIBLE
        } else {
            VivoLog.i(TAG, "${logFlag}fillData firstContent is null")
            val textWidget = mFirstText
            textWidget?.visibility = GONE
        }
        val secondData = bundle.getBundle("lv.service.card.infoarea.main.baselayout.data.secondContent")
        if (secondData != null) {
            val textWidget = mSecondText
            textWidget?.fillData(secondData)
            // In type 1 the second text stays hidden even when it has data. For example, with
            // mType 1, transformLayout has already set it GONE, and this fill updates its content
            // but leaves it unseen.
            if (mType != 1) textWidget?.visibility = VISIBLE
        } else {
            VivoLog.i(TAG, "${logFlag}fillData secondContent is null")
            val textWidget = mSecondText
            textWidget?.visibility = GONE
        }
    }

    /**
     * Children come from transformLayout, so nothing is looked up here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

    }

    /**
     * Only stores the prefix; children created earlier keep the prefix they were given when
     * inflated.
     */
    override fun setFlag(str: String) {
        logFlag = str
    }

    override fun setProtVersion(i: Int) {
        super.setProtVersion(i)
    }

    /**
     * Only states 1 and 2 reach the children, and calls before transformLayout reach none.
     */
    override fun stateChange(i: Int, bundle: Bundle?) {
        if (i == 1 || i == 2) {
            mFirstText?.stateChange(i, bundle)
            mSecondText?.stateChange(i, bundle)
        }
    }

    override fun transformLayout(bundle: Bundle, baseTemplate: BaseTemplate?) {
        // getInt yields 0 when the key is absent, which lands in the error branch below.
        mType = bundle.getInt("lv.service.card.infoarea.main.baselayout.layout.type")
        VivoLog.d(TAG, "${logFlag}transformLayout layoutBundle=$bundle, mType=$mType")
        val firstLayout = bundle.getBundle("lv.service.card.infoarea.main.baselayout.layout.firstContent")
        if (firstLayout != null) {
            // Inflating with a null parent drops the root's layout attributes, so params are set
            // explicitly next.
            mFirstText = LayoutInflater.from(context).inflate(R.layout.lv_service_card_textwidget, null) as TextWidget?
            mFirstText?.setFlag("${logFlag}firstText_")
            var layoutParams:LinearLayout.LayoutParams  = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            mFirstText?.layoutParams = layoutParams

            // Each transformLayout call appends a fresh widget, and the field then refers to the
            // newest one.
            addView(mFirstText)
            mFirstText?.transformLayout(firstLayout, baseTemplate)
        } else {
            VivoLog.i(TAG, "${logFlag}transformLayout firstContentLayout is null")
        }
        val secondLayout = bundle.getBundle("lv.service.card.infoarea.main.baselayout.layout.secondContent")
        if (secondLayout != null) {
            mSecondText = LayoutInflater.from(context).inflate(R.layout.lv_service_card_textwidget, null) as TextWidget?
            mSecondText?.setFlag("${logFlag}secondText_")
            var layoutParams:LinearLayout.LayoutParams  = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Puts a 2dp gap between the two texts.
            layoutParams.topMargin = PropertyHelper.dip2px(context, 2f)
            mSecondText?.layoutParams = layoutParams
            addView(mSecondText)
            mSecondText?.transformLayout(secondLayout, baseTemplate)
        } else {
            VivoLog.i(TAG, "${logFlag}transformLayout secondContentLayout is null")
        }
        // Type 1 gives the first text 7dp of top padding and hides the second. Type 2 uses 2dp and
        // leaves the second text's visibility unchanged.
        when (mType) {
            1 -> {
                val dip2px = PropertyHelper.dip2px(context, 7f)
                mFirstText?.setPadding(0, dip2px, 0, 0)
                mSecondText?.visibility = GONE
            }
            2 -> {
                val dip2px2 = PropertyHelper.dip2px(context, 2f)
                mFirstText?.setPadding(0, dip2px2, 0, 0)
            }
            else -> {
                // Any other type changes no padding or visibility and is only logged.
                VivoLog.e(TAG, "${logFlag}transformLayout error type $mType")
            }
        }
    }
}

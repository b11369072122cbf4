/*
 * Hosts two text widgets that are found once the view is inflated from XML, and passes layout
 * bundles, data bundles, state changes and log prefixes on to them. onFinishInflate must run
 * before the other calls, because until then both children are null and every call meant for them
 * is skipped. transformLayout and fillData each read two nested bundles under fixed keys and hand
 * one to each widget. fillData also shows or hides each widget and sets or clears a click handler
 * that passes the click data to JumpHelper.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.Keep

import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.JumpHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.widget.TextWidget

@Keep
class TwoXTwoTextimgSubLayout : LinearLayout, ITransform {

    private val TAG = "2*2TextimgSubLayout"

    private var mFirstText: TextWidget? = null
    private var mSecondText: TextWidget? = null

    private var logFlag: String? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Both children are set only here, so a view created in code rather than inflated from XML
        // keeps them null.
        mFirstText = findViewById(R.id.textimg_sublayout_firsttext)
        mSecondText = findViewById(R.id.textimg_sublayout_secondtext)
    }

    /**
     * Each child gets the flag plus its own suffix, so "card_" becomes "card_firstText_" and
     * "card_secondText_"; if this runs before inflation, only logFlag is stored and the children
     * get nothing.
     */
    override fun setFlag(flag: String) {
        logFlag = flag
        mFirstText?.setFlag(flag + "firstText_")
        mSecondText?.setFlag(flag + "secondText_")
    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        VivoLog.d(TAG, logFlag + "transformLayout layoutBundle=$layoutBundle")
        // A missing layout bundle is only logged, and unlike fillData this does not change the
        // widget's visibility.
        val firstContent = layoutBundle.getBundle("lv.service.card.helparea.textimg.layout.firstContent")
        if (firstContent != null) {
            mFirstText?.transformLayout(firstContent, baseTemplate)
        } else {
            VivoLog.i(TAG, logFlag + "transformLayout firstContentLayout is null")
        }

        val secondContent = layoutBundle.getBundle("lv.service.card.helparea.textimg.layout.secondContent")
        if (secondContent != null) {
            mSecondText?.transformLayout(secondContent, baseTemplate)
        } else {
            VivoLog.i(TAG, logFlag + "transformLayout secondContentLayout is null")
        }
    }

    /**
     * A missing data bundle hides that text with GONE; a later call with data makes it visible
     * again.
     */
    override fun fillData(dataBundle: Bundle) {
        VivoLog.d(TAG, logFlag + "fillData dataBundle=$dataBundle")
        val firstContent = dataBundle.getBundle("lv.service.card.helparea.textimg.data.firstContent")
        if (firstContent != null) {
            mFirstText?.fillData(firstContent)
            mFirstText?.visibility = View.VISIBLE
        } else {
            VivoLog.i(TAG, logFlag + "fillData firstContent is null")
            mFirstText?.visibility = View.GONE
        }
        val secondContent = dataBundle.getBundle("lv.service.card.helparea.textimg.data.secondContent")
        if (secondContent != null) {
            mSecondText?.fillData(secondContent)
            mSecondText?.visibility = View.VISIBLE
        } else {
            VivoLog.i(TAG, logFlag + "fillData secondContent is null")
            mSecondText?.visibility = View.GONE
        }
        // Without clickData no listener is set and any listener from an earlier fillData is
        // removed.
        val clickData = dataBundle.getBundle("lv.service.card.clickData")
        if (clickData != null) {
            // The listener captures this call's clickData, and the next fillData replaces it; `it`
            // is this layout, the view that was clicked.
            setOnClickListener {
                VivoLog.d(TAG, logFlag + "clicked")
                JumpHelper.handleJump(context, clickData, it)
            }
        } else {
            VivoLog.i(TAG, logFlag + "fillData clickData is null")
            setOnClickListener(null)
            // setOnClickListener makes the view clickable even when given null, so clickability
            // must be cleared after it; swapping these two lines would leave the view clickable.
            isClickable = false
        }
    }

    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        // Only state flags 1 and 2 reach the text widgets; any other value is ignored.
        when (stateFlag) {
            1, 2 -> {
                mFirstText?.stateChange(stateFlag, exData)
                mSecondText?.stateChange(stateFlag, exData)
            }
        }
    }
}

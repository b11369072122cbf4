/*
 * Hosts one child inside a card's state area, chosen by a layout type: a TextWidget for type 1 or
 * a LabelWidget for type 2. transformLayout must run first, since it inflates the child, adds it
 * and passes the same layout bundle on to it. fillData and stateChange then only forward to that
 * child. setFlag should come before transformLayout, because the child's log prefix is built from
 * logFlag at that moment, and an unset flag shows up as the text "null".
 */
package com.vivo.card.engine.sdk.tempcard.normal.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.annotation.Keep

import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate

@Keep
class StateWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {

    val TAG = "StateWidget"

    private var logFlag: String? = null
    private var mStateLabel: LabelWidget? = null
    private var mtitleWidget: TextWidget? = null

    /**
     * The default of 1 matters only before transformLayout; until then no child exists, so
     * fillData takes the error branch.
     */
    private var mType = 1 // 1:text 2:label



    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    override fun setFlag(flag: String) {
        logFlag = flag
    }

    override fun fillData(dataBundle: Bundle) {
        VivoLog.i(TAG, "${logFlag}fillData dataBundle=${dataBundle}")
        if (mType == 1 && this.mtitleWidget != null) {
            mtitleWidget?.fillData(dataBundle)
        } else if (mType == 2 && this.mStateLabel != null) {
            this.mStateLabel?.fillData(dataBundle)
        } else {
            VivoLog.e(TAG, "${logFlag}fillData error type ${mType}")
        }
    }

    /**
     * One params object for the single child: full height of this row, with width sized to the
     * child's content.
     */
    private val itemParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT)

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        // Bundle.getInt returns 0 for a missing key, so a bundle without this entry reaches the
        // error branch and adds no child.
        this@StateWidget.mType = layoutBundle.getInt("lv.service.card.stateArea.layout.type")
        VivoLog.i(TAG, "${logFlag}transformLayout mType=${mType}")
        if (mType == 1) {
            this@StateWidget.mtitleWidget = LayoutInflater.from(context).inflate(R.layout.lv_service_card_textwidget, null) as TextWidget
            this.mtitleWidget?.setFlag("$logFlag" + "text_")
            this.mtitleWidget?.layoutParams = itemParams
            addView(this.mtitleWidget)
            this.mtitleWidget?.transformLayout(layoutBundle, baseTemplate)
        } else if (mType == 2) {
            this.mStateLabel = LayoutInflater.from(context).inflate(R.layout.lv_service_card_labelwidget, null) as LabelWidget
            this.mStateLabel?.setFlag("$logFlag" + "label_")
            this.mStateLabel?.layoutParams = itemParams
            addView(this.mStateLabel)
            this.mStateLabel?.transformLayout(layoutBundle, baseTemplate)
        } else {
            VivoLog.e(TAG, "${logFlag}transformLayout error type ${mType}")
        }
    }

    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        // Only flags 1 and 2 are passed on; whichever child was not created is null and is skipped
        // by the safe calls.
        if (stateFlag == 1 || stateFlag == 2) {
            mtitleWidget?.stateChange(stateFlag, exData)
            mStateLabel?.stateChange(stateFlag, exData)
        }
    }
}

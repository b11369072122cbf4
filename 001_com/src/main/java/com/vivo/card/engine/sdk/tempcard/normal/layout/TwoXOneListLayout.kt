/*
 * Hosts one ListTextWidget found in the inflated XML and passes the card engine's layout, data,
 * flag and state calls down to it. onFinishInflate must run first: until then the child is null
 * and every other call does nothing to it. transformLayout sets the child's style only for list
 * type 3. fillData then shows the child with its content, or hides it when no content bundle is
 * given.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.Keep

import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.dynamiccard.resolver.PropertyHelper
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.widget.ListTextWidget

@Keep
class TwoXOneListLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {
    /**
     * Stays null until onFinishInflate finds the view by ID.
     */
    private var firstContent: ListTextWidget? = null
    val TAG = "2*1ListLayout"
    private var logFlag: String? = null
    /**
     * Only logged, so it has no effect on drawing; 3 is the only type that changes the layout.
     */
    private var mType = 1

    override fun fillData(dataBundle: Bundle) {
        VivoLog.i(TAG, logFlag + "fillData dataBundle=" + dataBundle)
        // A missing key returns null, so a bundle without first content leaves the child hidden
        // rather than showing stale text.
        val bundle = dataBundle.getBundle("lv.service.card.infoarea.main.listlayout.data.firstContent")
        if (bundle == null || firstContent == null) {
            VivoLog.i(TAG, logFlag + "fillData firstContentData is null")
            if (firstContent != null) {
                firstContent!!.visibility = View.GONE
            }
            return
        }
        if (firstContent != null) {
            firstContent!!.fillData(bundle)
            firstContent!!.visibility = View.VISIBLE
        }
    }

    /**
     * Binds the child here so later calls can reach it; a layout without this ID leaves every
     * forwarding step a no-op.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        firstContent = findViewById<ListTextWidget>(R.id.first_text_list_widget_21)
    }

    /**
     * Stores the log prefix; the child gets the prefix plus "firstContent_", but only if inflation
     * has already bound it. If logFlag is never set, log lines start with "null".
     */
    override fun setFlag(flag: String) {
        logFlag = flag
        if (firstContent != null) {
            firstContent!!.setFlag(logFlag + "firstContent_")
        }
    }

    /**
     * Only states 1 and 2 reach the child; any other value is dropped here.
     */
    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        if (stateFlag != 1 && stateFlag != 2) {
            return
        }
        if (firstContent != null) {
            firstContent!!.stateChange(stateFlag, exData)
        }
    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        // Bundle.getInt returns 0 for a missing key, so a bundle without a type logs the error
        // branch below.
        mType = layoutBundle.getInt("lv.service.card.infoarea.main.listlayout.layout.type")
        VivoLog.i(TAG, logFlag + "transformLayout layoutBundle=" + layoutBundle + " ,mType:  " + mType)
        val bundle = layoutBundle.getBundle("lv.service.card.infoarea.main.listlayout.layout.firstContent")
        val lp: ViewGroup.MarginLayoutParams
        if (mType == 3) {
            if (bundle != null && firstContent != null) {
                if (firstContent != null) {
                    firstContent!!.transformLayout(bundle, baseTemplate)
                }
                // The child's existing params are reused with only the top margin changed; the
                // cast needs the XML parent to give margin params.
                lp = firstContent!!.getLayoutParams() as ViewGroup.MarginLayoutParams
                lp.topMargin = PropertyHelper.dip2px(context, 2f)
                firstContent!!.setLayoutParams(lp)
            }
        } else {
            VivoLog.e(TAG, logFlag + "transformLayout mType error: " + mType)
        }
    }
}

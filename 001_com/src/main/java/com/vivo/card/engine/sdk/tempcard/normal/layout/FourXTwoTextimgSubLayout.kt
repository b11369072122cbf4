/*
 * A LinearLayout holding two TextWidget children, looked up by id once XML inflation finishes and
 * then driven through the ITransform calls. transformLayout gives each child its own layout
 * bundle. fillData gives each child its data bundle, sets its visibility and sets or clears the
 * click handling of the whole layout. stateChange passes states 1 and 2 on to the children, and
 * setFlag derives a log prefix for each child from the shared logFlag. The children are nullable,
 * so any call made before onFinishInflate skips them.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.Keep
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.JumpHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.widget.TextWidget

@Keep
class FourXTwoTextimgSubLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, i: Int = 0, i2: Int = 0) :
    LinearLayout(context, attributeSet, i, i2),
    ITransform {
    private val TAG = "4*2TextimgSubLayout"
    /**
     * Stays null until setFlag runs, and String? concatenation then prints the literal "null" as
     * the log prefix.
     */
    private var logFlag: String? = null
    private var mFirstText: TextWidget? = null
    private var mSecondText: TextWidget? = null
    /**
     * Adds nothing to the interface's default behaviour.
     */
    override fun fillBackground(bundle: Bundle?) {
        super.fillBackground(bundle)
    }

    override fun fillData(bundle: Bundle) {
        // A missing first content bundle hides the widget; a later fill with data makes it visible
        // again.
        val bundle2 = bundle.getBundle("lv.service.card.helparea.textimg.data.firstContent")
        VivoLog.d(TAG, logFlag + "fillData firstContent=" + bundle2)
        if (bundle2 != null) {
            val textWidget = mFirstText
            textWidget?.fillData(bundle2)
            textWidget?.visibility = VISIBLE
        } else {
            val textWidget = mFirstText
            textWidget?.visibility = GONE
        }
        val bundle3 = bundle.getBundle("lv.service.card.helparea.textimg.data.secondContent")
        VivoLog.d(TAG, logFlag + "fillData secondContent=" + bundle3)
        if (bundle3 != null) {
            val textWidget = mSecondText
            textWidget?.fillData(bundle3)
            textWidget?.visibility = VISIBLE
        } else {
            val textWidget = mSecondText
            textWidget?.visibility = GONE
        }
        val clickBundle = bundle.getBundle("lv.service.card.clickData")
        if (clickBundle != null) {
            // The listener captures this call's click bundle, so each fill with click data
            // replaces the earlier one; a fill without it removes any earlier listener.
            setOnClickListener { view ->
                VivoLog.d(TAG, logFlag + "clicked")
                JumpHelper.handleJump(context, clickBundle, view)
            }
        } else {
            VivoLog.i(TAG, logFlag + "fillData no click data")
            setOnClickListener(null)
            // A listener set earlier marks the view clickable and removing it does not undo that,
            // so the flag is cleared here.
            isClickable = false
        }
    }

    /**
     * Runs only for XML inflation, so a layout built in code never finds its children.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mFirstText = findViewById(R.id.textimg_sublayout_firsttext)
        mSecondText = findViewById(R.id.textimg_sublayout_secondtext)
    }

    /**
     * Children get their prefixes only if they already exist: with str "card_", the first child
     * logs as "card_firstText_". Calling this before onFinishInflate leaves the children
     * unflagged.
     */
    override fun setFlag(str: String) {
        logFlag = str
        mFirstText?.setFlag("${logFlag}firstText_")
        mSecondText?.setFlag("${logFlag}secondText_")
    }

    override fun setProtVersion(i: Int) {
        super.setProtVersion(i)
    }

    /**
     * Any state other than 1 or 2 is dropped here and never reaches the children.
     */
    override fun stateChange(i: Int, bundle: Bundle?) {
        if (i == 1 || i == 2) {
            mFirstText?.stateChange(i, bundle)
            mSecondText?.stateChange(i, bundle)
        }
    }

    override fun transformLayout(bundle: Bundle, baseTemplate: BaseTemplate?) {
        VivoLog.d(TAG, "${logFlag}transformLayout layoutBundle=$bundle")
        val bundle2 = bundle.getBundle("lv.service.card.helparea.textimg.layout.firstContent")
        // If a layout bundle is missing, the child keeps whatever layout it had before and only a
        // log line is written.
        if (bundle2 != null) {
            val textWidget = mFirstText
            textWidget?.transformLayout(bundle2, baseTemplate)
        } else {
            VivoLog.i(TAG, "${logFlag}transformLayout firstContentLayout is null")
        }
        val bundle3 = bundle.getBundle("lv.service.card.helparea.textimg.layout.secondContent")
        if (bundle3 != null) {
            val textWidget = mSecondText
            textWidget?.transformLayout(bundle3, baseTemplate)
        } else {
            VivoLog.i(TAG, "${logFlag}transformLayout secondContentLayout is null")
        }
    }
}

/*
 * Shows a traffic card with four text slots (left top, left middle, left bottom, middle main),
 * each holding a day text, a night text and an optional typeface name. fillData copies every value
 * out of the bundle into fields and applies the typefaces. It then calls updateContent to pick
 * which stored set each slot shows, and binds or clears the click jump. stateChange with flag 1 or
 * 2 re-runs updateContent on the stored fields, so a mode switch redraws without new data. The
 * slot views are found in onFinishInflate; before that, the safe-call text updates do nothing.
 */
package com.vivo.card.engine.sdk.tempcard.normal.widget

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.Keep

import com.vivo.card.engine.core.StateChangedObserver
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.JumpHelper
import com.vivo.card.engine.sdk.tempcard.normal.helper.TypefaceHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.util.getColorTextData

@Keep
class TwoXTwoTrafficWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes),
    ITransform {
    private val TAG = "TwoXTwoTrafficWidget"
    /**
     * Prefix for every log line here; it stays null until setFlag is called, and string
     * concatenation then prints it as "null".
     */
    private var logFlag: String? = null

    private var mtrafficLeftTop: TextView? = null
    /**
     * Each slot keeps a day and a night text; the night one is shown only when night mode is on
     * and color mode is off.
     */
    private var mLeftTopContent: CharSequence? = null
    private var mLeftTopContentNight: CharSequence? = null

    private var mtrafficLeftMid: TextView? = null
    private var mLeftMainContent: CharSequence? = null
    private var mLeftMainContentNight: CharSequence? = null

    private var mtrafficLeftBottom: TextView? = null
    private var mLeftBottomContent: CharSequence? = null
    private var mLeftBottomContentNight: CharSequence? = null

    private var mtrafficMidMain: TextView? = null
    private var mMidMainContent: CharSequence? = null
    private var mMidMainContentNight: CharSequence? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        mtrafficLeftTop = findViewById(R.id.traffic_left_top)
        mtrafficLeftMid = findViewById(R.id.traffic_left_mid)
        mtrafficLeftBottom = findViewById(R.id.traffic_left_bottom)
        mtrafficMidMain = findViewById(R.id.traffic_mid_main)
    }

    override fun setFlag(flag: String) {
        this.logFlag = flag
    }

    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        // Only flags 1 and 2 cause a redraw; any other flag is ignored.
        if (stateFlag == 1 ||
            stateFlag == 2
        ) {
            updateContent()
        }
    }

    override fun fillData(dataBundle: Bundle) {
        VivoLog.d(TAG, logFlag + "fillData dataBundle=" + dataBundle)

        // getCharSequence yields null for a missing key, and null here hides the slot on the next
        // updateContent, so a bundle without leftTopContent clears text left from an earlier fill.
        mLeftTopContent = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.leftTopContent")
        mLeftTopContentNight = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.leftTopContent.night")
        TypefaceHelper.applyTypeface(
            dataBundle.getString("lv.service.card.trafficWidget.data.leftTopContent.familyName"),
            mtrafficLeftTop
        )

        mLeftMainContent = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.leftMainContent")
        mLeftMainContentNight = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.leftMainContent.night")
        TypefaceHelper.applyTypeface(
            dataBundle.getString("lv.service.card.trafficWidget.data.leftMainContent.familyName"),
            mtrafficLeftMid
        )

        mLeftBottomContent = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.leftBottomContent")
        mLeftBottomContentNight = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.leftBottomContent.night")
        TypefaceHelper.applyTypeface(
            dataBundle.getString("lv.service.card.trafficWidget.data.leftBottomContent.familyName"),
            mtrafficLeftBottom
        )

        mMidMainContent = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.midMainContent")
        mMidMainContentNight = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.midMainContent.night")
        TypefaceHelper.applyTypeface(
            dataBundle.getString("lv.service.card.trafficWidget.data.midMainContent.familyName"),
            mtrafficMidMain
        )

        // Runs only after all eight texts are stored, so the chosen mode sees one consistent set
        // rather than a mix of old and new values.
        updateContent()

        val clickData: Bundle? = dataBundle.getBundle("lv.service.card.clickData")
        // With no clickData, any listener set by an earlier fillData is removed.
        if (clickData != null) {
            this.setOnClickListener { v ->
                VivoLog.d(TAG, logFlag + "clicked")
                JumpHelper.handleJump(this.context, clickData, v)
            }
        } else {
            VivoLog.i(TAG, logFlag + "fillData clickData is null")
            this.setOnClickListener(null)
            // Passing null to setOnClickListener does not reset clickability, so without this a
            // view made clickable by an earlier listener would still take touches.
            this.isClickable = false
        }
    }

    /**
     * A null value hides the view. Later non-null content makes the view visible again.
     */
    private fun fillTextData(textview: TextView?, textdata: CharSequence?) {
        if (textdata != null) {
            textview?.text = textdata
            textview?.visibility = View.VISIBLE
        } else {
            VivoLog.i(TAG, logFlag + "fillTextData content is null")
            textview?.visibility = View.GONE
        }
    }

    private fun fillColorTextData(textview: TextView?, textdata: CharSequence?) {
        // A SpannableString is passed through getColorTextData before display; plain non-null text
        // is shown unchanged and null hides the view, as in fillTextData but without the log line.
        if (textdata is SpannableString) {
            val spannablestring = getColorTextData(textdata)
            fillTextData(textview, spannablestring)
        } else if (textdata != null) {
            textview?.text = textdata
            textview?.visibility = View.VISIBLE
        } else {
            textview?.visibility = View.GONE
        }
    }

    fun updateContent() {
        val isNightMode = StateChangedObserver.getInstance().isNightMode
        // Color mode wins over night mode: with both on, the day texts go through
        // fillColorTextData, so the night texts are used only when color mode is off.
        if (StateChangedObserver.getInstance().checkColorMode()) {
            fillColorTextData(mtrafficLeftTop, mLeftTopContent)
            fillColorTextData(mtrafficLeftMid, mLeftMainContent)
            fillColorTextData(mtrafficLeftBottom, mLeftBottomContent)
            fillColorTextData(mtrafficMidMain, mMidMainContent)
        } else {
            if (isNightMode) {
                fillTextData(mtrafficLeftTop, mLeftTopContentNight)
                fillTextData(mtrafficLeftMid, mLeftMainContentNight)
                fillTextData(mtrafficLeftBottom, mLeftBottomContentNight)
                fillTextData(mtrafficMidMain, mMidMainContentNight)
            } else {
                fillTextData(mtrafficLeftTop, mLeftTopContent)
                fillTextData(mtrafficLeftMid, mLeftMainContent)
                fillTextData(mtrafficLeftBottom, mLeftBottomContent)
                fillTextData(mtrafficMidMain, mMidMainContent)
            }
        }
    }

    /**
     * Left empty, so layout bundles have no effect on this widget.
     */
    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
    }
}

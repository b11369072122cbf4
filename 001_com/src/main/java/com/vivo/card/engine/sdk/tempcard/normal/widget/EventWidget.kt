/*
 * A LinearLayout card widget that shows five text slots: two content/description pairs and one
 * info line. fillData stores the day and night text for each slot from a Bundle, applies the
 * typefaces and wires the click handler, then calls updateContent. updateContent chooses which
 * stored text to show from the global night and color flags. stateChange calls updateContent again
 * for flags 1 and 2, so the text follows mode changes without new data. The child views are looked
 * up only in onFinishInflate. Until then, the text setters skip the views through null-safe calls.
 */
package com.vivo.card.engine.sdk.tempcard.normal.widget

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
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
class EventWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {
    /**
     * The day values hold the text from the last fillData. updateContent also reads them in color
     * mode.
     */
    private var mFirstContent: CharSequence? = null
    private var mFirstContentNight: CharSequence? = null
    private var mFirstContentView: TextView? = null
    private var mFirstDesc: CharSequence? = null
    private var mFirstDescNight: CharSequence? = null
    private var mFirstDescView: TextView? = null
    private var mSecondContent: CharSequence? = null
    private var mSecondContentNight: CharSequence? = null
    private var mSecondContentView: TextView? = null
    private var mSecondDesc: CharSequence? = null
    private var mSecondDescNight: CharSequence? = null
    private var mSecondDescView: TextView? = null
    private var mInfo: CharSequence? = null
    private var mInfoNight: CharSequence? = null
    private var mInfoView: TextView? = null

    /**
     * Every log line is prefixed with logFlag. Before setFlag is called, the prefix prints as
     * "null".
     */
    private val TAG = "EventWidget"
    private var logFlag: String? = null


    /**
     * Chosen only in color mode. Spanned text goes through getColorTextData, plain text is shown
     * unchanged, and null hides the view.
     */
    private fun fillColorTextData(view: TextView?, content: CharSequence?) {
        if (content is SpannableString) {
            var spanSting = getColorTextData(content)
            fillTextData(view, spanSting)
        } else if (content != null) {
            view?.text = content
            view?.visibility = View.VISIBLE
        } else {
            view?.visibility = View.GONE
        }
    }

    /**
     * A view hidden for null content is made visible again here when later data is non-null.
     */
    private fun fillTextData(view: TextView?, content: CharSequence?) {
        if (content != null) {
            view?.text = content
            view?.visibility = View.VISIBLE
        } else {
            VivoLog.i(TAG, "${logFlag}fillTextData content is null")
            view?.visibility = View.GONE
        }

    }

    override fun fillBackground(bundle: Bundle?) {
        super.fillBackground(bundle)
    }

    /**
     * Each call replaces every field, so a key missing from a later bundle clears that slot. For
     * example, a bundle without the eventContent key sets mInfo to null and updateContent then
     * hides mInfoView.
     */
    override fun fillData(dataBundle: Bundle) {
        VivoLog.d(TAG, "${logFlag}fillData dataBundle=$dataBundle")
        mFirstContent = dataBundle.getCharSequence("lv.service.card.eventWidget.data.firstEventContent")
        mFirstContentNight = dataBundle.getCharSequence("lv.service.card.eventWidget.data.firstEventContent.night")
        TypefaceHelper.applyTypeface(
            dataBundle.getString("lv.service.card.eventWidget.data.firstEventContent.familyName"),
            mFirstContentView
        )
        mFirstDesc = dataBundle.getCharSequence("lv.service.card.eventWidget.data.firstEventDesc")
        mFirstDescNight = dataBundle.getCharSequence("lv.service.card.eventWidget.data.firstEventDesc.night")
        TypefaceHelper.applyTypeface(
            dataBundle.getString("lv.service.card.eventWidget.data.firstEventDesc.familyName"),
            mFirstDescView
        )
        // The "secondvent" keys are kept exactly as spelled here, since they must match the bundle
        // the sender builds.
        mSecondContent = dataBundle.getCharSequence("lv.service.card.eventWidget.data.secondventContent")
        mSecondContentNight = dataBundle.getCharSequence("lv.service.card.eventWidget.data.secondventContent.night")
        TypefaceHelper.applyTypeface(
            dataBundle.getString("lv.service.card.eventWidget.data.secondventContent.familyName"),
            mSecondContentView
        )
        mSecondDesc = dataBundle.getCharSequence("lv.service.card.eventWidget.data.secondventDesc")
        mSecondDescNight = dataBundle.getCharSequence("lv.service.card.eventWidget.data.secondventDesc.night")
        TypefaceHelper.applyTypeface(
            dataBundle.getString("lv.service.card.eventWidget.data.secondventDesc.familyName"),
            mSecondDescView
        )
        mInfo = dataBundle.getCharSequence("lv.service.card.eventWidget.data.eventContent")
        mInfoNight = dataBundle.getCharSequence("lv.service.card.eventWidget.data.eventContent.night")
        TypefaceHelper.applyTypeface(
            dataBundle.getString("lv.service.card.eventWidget.data.eventContent.familyName"),
            mInfoView
        )
        // Runs only after all ten fields are set, so the first draw uses the new data in the
        // current mode.
        updateContent()

        // Without click data the earlier listener, if any, is removed.
        val clickData = dataBundle.getBundle("lv.service.card.clickData")
        if (clickData != null) {
            // The lambda captures this call's clickData. A later fillData replaces the listener
            // along with it.
            this.setOnClickListener {
                VivoLog.d(TAG, "${logFlag}fillData clicked")
                JumpHelper.handleJump(context, clickData, it)
            }
        } else {
            VivoLog.i(TAG, "${logFlag}fillData clickData is null")
            this.setOnClickListener(null)
            // Needed because an earlier non-null listener had made the view clickable, and
            // removing the listener does not undo that.
            this.isClickable = false
        }
    }

    /**
     * The lookups only work once the layout's children exist. Before this runs, fills and typeface
     * calls meet null views.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mFirstContentView = findViewById(R.id.eventwidget_first_content)
        mFirstDescView = findViewById(R.id.eventwidget_first_desc)
        mSecondContentView = findViewById(R.id.eventwidget_second_content)
        mSecondDescView = findViewById(R.id.eventwidget_second_desc)
        mInfoView = findViewById(R.id.eventwidget_info)
    }

    override fun setFlag(flag: String) {
        this.logFlag = flag
    }

    override fun setProtVersion(protVersion: Int) {
        super.setProtVersion(protVersion)
    }

    /**
     * Any other flag is ignored, and exData is not read.
     */
    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        if (stateFlag == 1 || stateFlag == 2) {
            updateContent()
        }
    }

    /**
     * Color mode takes priority over night mode. With both flags true, the day text is recolored
     * and the night text is ignored.
     */
    fun updateContent() {
        val isNight = StateChangedObserver.getInstance().isNightMode()
        val isColor = StateChangedObserver.getInstance().checkColorMode()
        // Both flags are read again on each call, so calling this after a mode switch redraws from
        // the stored fields.
        if (isColor) {
            fillColorTextData(mFirstContentView, mFirstContent)
            fillColorTextData(mFirstDescView, mFirstDesc)
            fillColorTextData(mSecondContentView, mSecondContent)
            fillColorTextData(mSecondDescView, mSecondDesc)
            fillColorTextData(mInfoView, mInfo)
        } else {
            if (isNight) {
                fillTextData(mFirstContentView, mFirstContentNight)
                fillTextData(mFirstDescView, mFirstDescNight)
                fillTextData(mSecondContentView, mSecondContentNight)
                fillTextData(mSecondDescView, mSecondDescNight)
                fillTextData(mInfoView, mInfoNight)
            } else {
                fillTextData(mFirstContentView, mFirstContent)
                fillTextData(mFirstDescView, mFirstDesc)
                fillTextData(mSecondContentView, mSecondContent)
                fillTextData(mSecondDescView, mSecondDesc)
                fillTextData(mInfoView, mInfo)
            }
        }

    }


    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
    }

}

/*
 * Shows a traffic card built from nine child views: three texts on the left, a main text, an image
 * and a sub text in the middle, and three texts on the right. onFinishInflate looks up the nine
 * views. fillData copies the day text, night text, typefaces, icon bundle and click data out of
 * the incoming Bundle into fields, and updateContent pushes the stored text onto the views.
 * Because the text is kept in fields, stateChange can redraw for flags 1 and 2 without a new
 * Bundle. Views are reached through safe calls, so filling data before inflation changes no view.
 */
package com.vivo.card.engine.sdk.tempcard.normal.widget

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.Keep

import com.vivo.card.engine.core.StateChangedObserver
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.ImageHelper
import com.vivo.card.engine.sdk.tempcard.normal.helper.JumpHelper
import com.vivo.card.engine.sdk.tempcard.normal.helper.TypefaceHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.util.getColorTextData

@Keep
class FourXTwoTrafficWidget   @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes:Int = 0):RelativeLayout(context,attrs,defStyleAttr,defStyleRes), ITransform {
    private val TAG = "FourXTwoTrafficWidget"
    /**
     * Prefix written before every log message. It is null until setFlag runs, and a Kotlin string
     * template then prints it as the text null.
     */
    private var logFlag: String? = null

    // widget data
    //左上右下，以及中间icon的字段

    private var mLeftTopContent:CharSequence?=null
    /**
     * Each text slot keeps a day value and a night value. The night value is shown only in night
     * mode outside color mode, and it never falls back to the day value.
     */
    private var mLeftTopContentNight:CharSequence?=null
    private var mLeftMainContent:CharSequence?=null
    private var mLeftMainContentNight:CharSequence?=null
    private var mLeftBottomContent:CharSequence?=null
    private var mLeftBottomContentNight:CharSequence?=null

    /**
     * Image description bundle for the middle icon, handed as is to ImageHelper. A null value
     * hides the icon.
     */
    private var mMidIcon:Bundle?=null
    private var mMidMainContent:CharSequence?=null
    private var mMidMainContentNight:CharSequence?=null
    private var mMidSubContent:CharSequence?=null
    private var mMidSubContentNight:CharSequence?=null

    private var mRightTopContent:CharSequence?=null
    private var mRightTopContentNight:CharSequence?=null
    private var mRightMainContent:CharSequence?=null
    private var mRightMainContentNight:CharSequence?=null
    private var mRightBottomContent:CharSequence?=null
    private var mRightBottomContentNight:CharSequence?=null

    // widget view
    //traffic_left_top  traffic_left_mid  traffic_left_bottom
    //traffic_mid_main  traffic_mid_img   traffic_mid_sub
    //traffic_right_top traffic_right_mid traffic_right_bottom

    private var mtrafficLeftTop:TextView?=null
    /**
     * These fields are filled by onFinishInflate and stay null before it runs. Every use goes
     * through a safe call.
     */
    private var mtrafficLeftMid:TextView?=null
    private var mtrafficLeftBottom:TextView?=null
    private var mtrafficMidMain:TextView?=null
    private var mtrafficMidImg:ImageView?=null
    private var mtrafficMidSub:TextView?=null
    private var mtrafficRightTop:TextView?=null
    private var mtrafficRightMid:TextView?=null
    private var mtrafficRightBottom:TextView?=null


    /**
     * A null value hides the view, and a later non-null value makes it visible again.
     */
    private fun fillTextData(view: TextView?, content: CharSequence?) {
        if (content!=null){
            view?.text = content
            view?.visibility = View.VISIBLE
        }else{
            VivoLog.i(TAG, "${logFlag}fillTextData content is null")
            view?.visibility = View.GONE
        }
    }

    /**
     * Used only in color mode. A SpannableString goes through getColorTextData before display, and
     * any other text is shown as given. Null hides the view without the log line that fillTextData
     * writes.
     */
    private fun fillColorTextData(view: TextView?, content: CharSequence?) {
        when(content){
            is SpannableString -> fillTextData(view,getColorTextData(content))
            null -> view?.visibility = View.GONE
            else -> fillTextData(view,content)
        }
    }

    /**
     * Each slot reads three keys: the day text, the same key ending in .night, and the key ending
     * in .familyName for the typeface. The typeface is applied to the slot's view straight away. A
     * missing key yields null, so the following updateContent hides that slot. Every field is
     * overwritten, so no text from an earlier call survives.
     */
    override fun fillData(dataBundle: Bundle) {
        VivoLog.d(TAG, "${logFlag}fillData dataBundle=$dataBundle")
        mLeftTopContent = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.leftTopContent")
        mLeftTopContentNight = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.leftTopContent.night")
        val leftTopContentTypeface = dataBundle.getString("lv.service.card.trafficWidget.data.leftTopContent.familyName")
        TypefaceHelper.applyTypeface(leftTopContentTypeface,mtrafficLeftTop)
        mLeftMainContent = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.leftMainContent")
        mLeftMainContentNight = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.leftMainContent.night")
        val leftMidContentTypeface = dataBundle.getString("lv.service.card.trafficWidget.data.leftMainContent.familyName")
        TypefaceHelper.applyTypeface(leftMidContentTypeface,mtrafficLeftMid)
        mLeftBottomContent = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.leftBottomContent")
        mLeftBottomContentNight = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.leftBottomContent.night")
        val leftBottomContentTypeface = dataBundle.getString("lv.service.card.trafficWidget.data.leftBottomContent.familyName")
        TypefaceHelper.applyTypeface(leftBottomContentTypeface,mtrafficLeftBottom)
        // The icon key has neither the trafficWidget prefix nor a night variant, so the same
        // bundle is used in every mode.
        mMidIcon = dataBundle.getBundle("lv.service.card.imageData")
        mMidMainContent = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.midMainContent")
        mMidMainContentNight = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.midMainContent.night")
        val midMainContentTypeface = dataBundle.getString("lv.service.card.trafficWidget.data.midMainContent.familyName")
        TypefaceHelper.applyTypeface(midMainContentTypeface,mtrafficMidMain)
        mMidSubContent = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.midSubContent")
        mMidSubContentNight = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.midSubContent.night")
        val midSubContentTypeface = dataBundle.getString("lv.service.card.trafficWidget.data.midSubContent.familyName")
        TypefaceHelper.applyTypeface(midSubContentTypeface,mtrafficMidSub)
        mRightTopContent = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.rightTopContent")
        mRightTopContentNight = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.rightTopContent.night")
        val rightTopContentTypeface = dataBundle.getString("lv.service.card.trafficWidget.data.rightTopContent.familyName")
        TypefaceHelper.applyTypeface(rightTopContentTypeface,mtrafficRightTop)
        mRightMainContent = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.rightMainContent")
        mRightMainContentNight = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.rightMainContent.night")
        val rightMidContentTypeface = dataBundle.getString("lv.service.card.trafficWidget.data.rightMainContent.familyName")
        TypefaceHelper.applyTypeface(rightMidContentTypeface,mtrafficRightMid)
        mRightBottomContent = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.rightBottomContent")
        mRightBottomContentNight = dataBundle.getCharSequence("lv.service.card.trafficWidget.data.rightBottomContent.night")
        val rightBottomContentTypeface = dataBundle.getString("lv.service.card.trafficWidget.data.rightBottomContent.familyName")
        TypefaceHelper.applyTypeface(rightBottomContentTypeface,mtrafficRightBottom)
        // Called after every field is written, so what is shown matches this Bundle in the current
        // day, night or color state.
        updateContent()
        // The click listener covers the whole widget. When clickData is absent, a listener set by
        // an earlier fillData is removed.
        val midClickDataBundle = dataBundle.getBundle("lv.service.card.clickData")
        if (midClickDataBundle != null) {
            setOnClickListener {
                VivoLog.d(TAG, "${logFlag}clicked")
                JumpHelper.handleJump(context,midClickDataBundle,it)
            }
        } else {
            VivoLog.i(TAG, "${logFlag}fillData clickData is null")
            // Setting a null listener does not clear the clickable flag that an earlier listener
            // turned on, so the flag is reset explicitly.
            setOnClickListener(null)
            isClickable = false
        }
    }

    /**
     * Empty: this widget takes no layout data, so both layoutBundle and baseTemplate are ignored.
     */
    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
    }

    override fun setFlag(flag: String) {
        logFlag = flag
    }

    /**
     * Flags other than 1 and 2 are ignored. The icon is reloaded as well, because updateContent
     * also handles it.
     */
    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        if (stateFlag == 1
            || stateFlag == 2) {
            updateContent()
        }
    }
    /**
     * Color mode is checked first, so it wins over night mode: with both on, the day texts go
     * through fillColorTextData and the night texts are ignored. Example: with night mode on,
     * color mode off, mMidMainContentNight null and mMidMainContent set, the middle main text is
     * hidden.
     */
    fun updateContent(){
        val isNight = StateChangedObserver.getInstance().isNightMode
        val isColorMode = StateChangedObserver.getInstance().checkColorMode()
        VivoLog.d(TAG, "${logFlag}updateContent isNight $isNight colormode $isColorMode")
        when{
            isColorMode -> {
                fillColorTextData(mtrafficLeftTop,mLeftTopContent)
                fillColorTextData(mtrafficLeftMid,mLeftMainContent)
                fillColorTextData(mtrafficLeftBottom,mLeftBottomContent)
                fillColorTextData(mtrafficMidMain,mMidMainContent)
                fillColorTextData(mtrafficMidSub,mMidSubContent)
                fillColorTextData(mtrafficRightTop,mRightTopContent)
                fillColorTextData(mtrafficRightMid,mRightMainContent)
                fillColorTextData(mtrafficRightBottom,mRightBottomContent)
            }
            isNight -> {
                fillTextData(mtrafficLeftTop,mLeftTopContentNight)
                fillTextData(mtrafficLeftMid,mLeftMainContentNight)
                fillTextData(mtrafficLeftBottom,mLeftBottomContentNight)
                fillTextData(mtrafficMidMain,mMidMainContentNight)
                fillTextData(mtrafficMidSub,mMidSubContentNight)
                fillTextData(mtrafficRightTop,mRightTopContentNight)
                fillTextData(mtrafficRightMid,mRightMainContentNight)
                fillTextData(mtrafficRightBottom,mRightBottomContentNight)
            }else -> {
                fillTextData(mtrafficLeftTop,mLeftTopContent)
                fillTextData(mtrafficLeftMid,mLeftMainContent)
                fillTextData(mtrafficLeftBottom,mLeftBottomContent)
                fillTextData(mtrafficMidMain,mMidMainContent)
                fillTextData(mtrafficMidSub,mMidSubContent)
                fillTextData(mtrafficRightTop,mRightTopContent)
                fillTextData(mtrafficRightMid,mRightMainContent)
                fillTextData(mtrafficRightBottom,mRightBottomContent)
            }
        }
        // The image is reloaded from the stored bundle on every call, including each state change.
        // The view is made visible before the load starts.
        if (mMidIcon != null) {
            mtrafficMidImg?.visibility = View.VISIBLE
            ImageHelper.loadImageData(context,mtrafficMidImg,mMidIcon)
        } else {
            VivoLog.i(TAG, "${logFlag}fillData midIcon is null")
            mtrafficMidImg?.visibility = View.GONE
        }
    }

    /**
     * A lookup whose id is not in the inflated layout leaves that field null. The safe calls then
     * skip that slot in every later update.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mtrafficLeftTop = findViewById(R.id.traffic_left_top)
        mtrafficLeftMid = findViewById(R.id.traffic_left_mid)
        mtrafficLeftBottom = findViewById(R.id.traffic_left_bottom)
        mtrafficMidMain = findViewById(R.id.traffic_mid_main)
        mtrafficMidImg = findViewById(R.id.traffic_mid_img)
        mtrafficMidSub = findViewById(R.id.traffic_mid_sub)
        mtrafficRightTop = findViewById(R.id.traffic_right_top)
        mtrafficRightMid = findViewById(R.id.traffic_right_mid)
        mtrafficRightBottom = findViewById(R.id.traffic_right_bottom)
    }
}

/*
 * Builds a card view from its inflated layout and fills its title, optional state, main info and
 * function areas from Android Bundles. onFinishInflate looks up the area views. transformLayout
 * hides areas that have no layout bundle and creates the state widget in the header row when one
 * is given. fillData passes each area its own data bundle and wires the card click. Because the
 * state widget exists only after transformLayout, it gets no data, flag or state changes until
 * that call, and setFlag must come first for the widget to get the card's log prefix.
 */
package com.vivo.card.engine.sdk.tempcard.normal.template

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.annotation.Keep

import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.dynamiccard.resolver.PropertyHelper
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.ImageHelper
import com.vivo.card.engine.sdk.tempcard.normal.helper.JumpHelper
import com.vivo.card.engine.sdk.tempcard.normal.layout.area.FunctionAreaLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.area.TitleAreaLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.area.TwoXOneMainInfoAreaLayout
import com.vivo.card.engine.sdk.tempcard.normal.widget.StateWidget
import com.vivo.card.engine.sdk.tempcard.normal.widget.TextWidget

/**
 * Description  two*one template.
 *
 */
@Keep
class TwoXOneTemplate @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    FrameLayout(context,attrs, defStyleAttr, defStyleRes)
    , ITransform
    , BaseTemplate {

    val TAG = "2*1Template" // tag

    private var cardBg: ImageView? = null // card bg view

    // Header row that receives the state widget; the widget is added with RelativeLayout rules.
    private var headarea: TitleAreaLayout? = null

    private var titleAreaLayout: TextWidget? = null // title area layout

    // Not looked up in onFinishInflate, so it stays null until transformLayout receives a state
    // layout bundle.
    private var stateAreaLayout: StateWidget? = null

    private var mainInfoAreaLayout: TwoXOneMainInfoAreaLayout? = null // info area layout

    private var functionAreaLayout: FunctionAreaLayout? = null // function area layout

    // Prefix for every log line and for the child flags; before setFlag it is null and prints as
    // "null".
    private var logFlag: String? = null // flag to distinguish card

    // Last non-null background bundle, kept so stateChange can draw the background again.
    private var imageBundle: Bundle? = null

    override fun fillBackground(imageDataBundle: Bundle?) {
        // A null bundle hides the background but leaves imageBundle as it was, so a later
        // stateChange can still draw the older image into the hidden view.
        if (imageDataBundle == null) { // background data is null
            VivoLog.w(TAG, "background data is null")
            cardBg?.run {
                visibility = View.GONE // hide cardbg view
            }
            return
        }
        // Stored before drawing so stateChange can reuse the same bundle.
        imageBundle = imageDataBundle
        ImageHelper.setViewBackground(context,cardBg,imageDataBundle)
    }

    override fun fillData(cardDataBundle: Bundle) { // fill card data
        VivoLog.d(TAG, "${logFlag}fillData cardDataBundle=$cardDataBundle")
        // Each area reads its own sub-bundle by key; a missing key yields null and sends that area
        // to its hide branch below.
        val titleData = cardDataBundle.getBundle("lv.service.card.data.titleArea")
        val stateData = cardDataBundle.getBundle("lv.service.card.data.stateArea")
        val mainInfoData = cardDataBundle.getBundle("lv.service.card.data.infoArea")
        val helpData = cardDataBundle.getBundle("lv.service.card.data.helpArea")
        val functionData = cardDataBundle.getBundle("lv.service.card.data.funcArea")

        // fill data to title area view
        if (titleAreaLayout != null && titleData != null) {
            titleAreaLayout?.fillData(titleData)
        } else {
            // Nothing in this class sets the title visible again, so a title hidden here stays
            // gone on later fillData calls.
            VivoLog.e(TAG, "${logFlag}fillData titleData is null")
            if (titleAreaLayout != null) {
                titleAreaLayout?.visibility = View.GONE
            }
        }

        // fill data to state area view
        if (stateAreaLayout != null && stateData != null) {
            // Reached only after transformLayout has inflated the state widget.
            stateAreaLayout?.fillData(stateData)
        } else {
            VivoLog.i(TAG, "${logFlag}fillData stateData is null")
            if (stateAreaLayout != null) {
                stateAreaLayout?.visibility = View.GONE
            }
        }

        // fill data to info area view
        if (mainInfoAreaLayout != null && mainInfoData != null) {
            mainInfoAreaLayout?.fillData(mainInfoData)
        } else {
            VivoLog.e(TAG, "${logFlag}fillData mainInfoData is null")
            if (mainInfoAreaLayout != null) {
                mainInfoAreaLayout?.visibility = View.GONE
            }
        }

        // fill data to function area view
        if (functionAreaLayout != null && functionData != null) {
            functionAreaLayout?.fillData(functionData)
        } else {
            VivoLog.i(TAG, "${logFlag}fillData functionData is null")
            if (functionAreaLayout != null) {
                functionAreaLayout?.visibility = View.GONE
            }
        }

        // fill data to card click area view
        val clickData = cardDataBundle.getBundle("lv.service.card.clickData") // get click data
        // Without click data the card keeps any listener set by an earlier fillData call.
        if (clickData != null) {
            setOnClickListener { view -> // set click listener
                VivoLog.d(TAG, "${logFlag}clicked")
                // The lambda captures this call's clickData, so each click uses the bundle from
                // the fillData call that set the listener.
                JumpHelper.handleJump(context, clickData, view)
            }
        } else {
            VivoLog.i(TAG, "${logFlag}fillData clickData is null")
        }
    }

    override fun onFinishInflate() { // init view after inflate layout
        super.onFinishInflate()
        cardBg = findViewById(R.id.lv_service_card_bg) // get bg view
        headarea = findViewById(R.id.headarea)
        titleAreaLayout = findViewById(R.id.titlearea) // get title area view
        mainInfoAreaLayout = findViewById(R.id.infoarea) // get info area view
        functionAreaLayout = findViewById(R.id.funcarea) // get function area view
        // Passes 3, the same value getTemplateType returns.
        functionAreaLayout?.setTempType(3)
    }

    // Child flags are the card flag plus an area suffix, for example flag "c1_" gives
    // "c1_2*1titleArea_"; the state widget takes its flag in transformLayout instead.
    override fun setFlag(flag: String) { // set flag to distinguish card
        logFlag = flag
        titleAreaLayout?.setFlag(logFlag + "2*1titleArea_")
        mainInfoAreaLayout?.setFlag(logFlag + "2*1mainArea_")
        functionAreaLayout?.setFlag(logFlag + "2*1functArea_")
    }

    // Only delegates to the BaseTemplate implementation; nothing is stored here.
    override fun setProtVersion(protVersion: Int) {
        super.setProtVersion(protVersion)
    }

    override fun getTemplateType(): Int { // template type
        return 3
    }

    override fun stateChange(state :Int, exData : Bundle?) {
        // Only states 1 and 2 are handled; any other value is ignored. The background is drawn
        // again only if fillBackground once got a non-null bundle.
        if (state == 1 || state == 2){
            imageBundle?.let {
                ImageHelper.setViewBackground(context, cardBg, it)
            }
            titleAreaLayout?.stateChange(state, exData)
            mainInfoAreaLayout?.stateChange(state, exData)
            functionAreaLayout?.stateChange(state, exData)
            stateAreaLayout?.stateChange(state, exData)
        }
    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        VivoLog.d(TAG, "${logFlag}transformLayout layoutBundle=$layoutBundle")
        val titleLayout = layoutBundle.getBundle("lv.service.card.layout.titleArea")
        val stateLayout = layoutBundle.getBundle("lv.service.card.layout.stateArea")
        val infoLayout = layoutBundle.getBundle("lv.service.card.layout.infoArea")
        val helpLayout = layoutBundle.getBundle("lv.service.card.layout.helpArea")
        val functionLayout = layoutBundle.getBundle("lv.service.card.layout.funcArea")

        // With no state layout, the title width is set to -1 (MATCH_PARENT) so the title takes the
        // whole header row.
        if (stateLayout == null) {
            VivoLog.i(TAG, "${logFlag}transformLayout stateLayout is null")
            if (stateAreaLayout != null) {
                stateAreaLayout?.visibility = View.GONE
            }

            if (titleAreaLayout != null) {
               titleAreaLayout?.layoutParams?.run {
                   width = -1
               }
            }
        }

        else {

            // Inflating with a null parent drops the root layout params from XML, so they are set
            // below. Each call that has a state layout inflates and adds a new widget, and any
            // earlier one stays in headarea.
            stateAreaLayout = LayoutInflater.from(context).inflate(
                R.layout.lv_service_card_statewidget, null
            ) as StateWidget

            stateAreaLayout?.run {
                setFlag(logFlag + "2*1stateArea_")
            }

           // Height is 14 dp converted to pixels; the width wraps the content, the widget is
           // pinned to the right edge and centered vertically.
           val  params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                PropertyHelper.dip2px(context, 14f)
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                addRule(RelativeLayout.CENTER_VERTICAL)
            }

            stateAreaLayout?.layoutParams = params

            // If headarea is null, the widget is never attached, yet it still gets its layout and
            // data below.
            headarea?.addView(stateAreaLayout)


        }

        // With no function layout, the function area is hidden and the main info width is set to
        // -1 so it fills the freed space.
        if (functionLayout == null){
            VivoLog.i(TAG,"${logFlag}transformLayout functionLayout is null")
            if (functionAreaLayout != null){
                functionAreaLayout?.visibility = View.GONE
            }
            mainInfoAreaLayout?.layoutParams?.run {
                width = -1}

        }


        // fill layout to title area view
        if (titleAreaLayout != null && titleLayout != null) {
            // Passes this template as the parent, so each area can reach the card through
            // BaseTemplate.
            titleAreaLayout?.transformLayout(titleLayout, this)
        } else {
            VivoLog.e(TAG, "${logFlag}transformLayout titleLayout is null")
        }

        // fill layout to state area view
        if (stateAreaLayout != null && stateLayout != null) {
            // stateAreaLayout is non-null here only if this call or an earlier one inflated it.
            stateAreaLayout?.transformLayout(stateLayout, this)
        } else {
            VivoLog.i(TAG, "${logFlag}transformLayout stateLayout is null")
        }

        // fill layout to info area view
        if (mainInfoAreaLayout != null && infoLayout != null) {
            mainInfoAreaLayout?.transformLayout(infoLayout, this)
        } else {
            VivoLog.e(TAG, "${logFlag}transformLayout mainInfoLayout is null")
        }

        // fill layout to function area view
        if (functionAreaLayout != null && functionLayout != null) {
            functionAreaLayout?.transformLayout(functionLayout, this)
        } else {
            VivoLog.i(TAG, "${logFlag}transformLayout functionLayout is null")
        }

    }

}

/*
 * A 4x2 card view that takes layout, data, background and state bundles and hands each area's part
 * to its child area view. onFinishInflate finds the child areas by id. transformLayout then hides
 * unused areas and inflates the state widget into the header. fillData fills each area and sets
 * the click handler, fillBackground sets margins, background and an optional mask, and stateChange
 * reapplies the saved background before forwarding the state. Because the state widget exists only
 * after transformLayout, transformLayout must run before fillData and stateChange can reach it.
 */
package com.vivo.card.engine.sdk.tempcard.normal.template

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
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
import com.vivo.card.engine.sdk.tempcard.normal.layout.area.FourXTwoMainInfoAreaLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.area.FourXTwoSubInfoAreaLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.area.FunctionAreaLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.area.TitleAreaLayout
import com.vivo.card.engine.sdk.tempcard.normal.widget.StateWidget
import com.vivo.card.engine.sdk.tempcard.normal.widget.TextWidget

@Keep
class FourXTwoTemplate @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), ITransform,
    BaseTemplate {
    /**
     * Log tag for every message here; most messages also start with logFlag.
     */
    val TAG = "4*2Template"

    private var cardBg:ImageView? = null
    private var cardBgMask:ImageView? = null
    /**
     * Header container; transformLayout adds the state widget to it and fillBackground sets its
     * side and top margins.
     */
    private var headarea:TitleAreaLayout? = null
    /**
     * Footer container; fillBackground gives it side and bottom margins.
     */
    private var footarea:RelativeLayout? = null
    private var titleAreaLayout:TextWidget? = null
    private var mainInfoAreaLayout:FourXTwoMainInfoAreaLayout? = null
    private var subInfoAreaLayout:FourXTwoSubInfoAreaLayout? = null
    private var functionAreaLayout:FunctionAreaLayout? = null
    /**
     * Not looked up in onFinishInflate; only transformLayout assigns it, when the layout bundle
     * has a state area.
     */
    private var stateAreaLayout:StateWidget? = null
    /**
     * Last non-null background bundle, kept so stateChange can reapply it.
     */
    private var imageBundle: Bundle? = null
    /**
     * Prefix for log text, null until setFlag runs.
     */
    private var logFlag: String? = null

    /**
     * Example of the margins: with allWidgetFull true the header gets 16dp sides and 18dp top, the
     * footer 16dp sides and 18dp bottom, the main info area 16dp sides; otherwise 8dp and 10dp.
     */
    override fun fillBackground(imageDataBundle: Bundle?) {
        val topMargin:Int
        val sideMargin:Int
        // 装饰样式
        if (imageDataBundle == null) {
            // Returns before touching margins, mask or imageBundle, so a later stateChange still
            // reapplies any earlier bundle.
            VivoLog.w(TAG, "background data is null")
            cardBg?.visibility = View.GONE
            return
        }
        imageBundle = imageDataBundle

        if (imageDataBundle.getBoolean("lv.service.card.imageData.allWidgetFull")) {
            topMargin = PropertyHelper.dip2px(context, 18f)
            sideMargin = PropertyHelper.dip2px(context, 16f)
        } else {
            topMargin = PropertyHelper.dip2px(context, 10f)
            sideMargin = PropertyHelper.dip2px(context, 8f)
        }
        // These casts need the header, footer and main info area to exist with RelativeLayout
        // params; a null view here throws.
        val layoutParams = headarea?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(sideMargin, topMargin, sideMargin, 0)
        val layoutParamsFoot = footarea?.layoutParams as RelativeLayout.LayoutParams
        layoutParamsFoot.setMargins(sideMargin, 0, sideMargin, topMargin)

        val layoutParamTable = mainInfoAreaLayout?.layoutParams as RelativeLayout.LayoutParams
        layoutParamTable.setMargins(sideMargin, 0, sideMargin, 0)

        ImageHelper.setViewBackground(
            context, cardBg, imageDataBundle
        )
        if (!imageDataBundle.getBoolean("lv.service.card.imageData.maskLayer")) {
            VivoLog.d(TAG, "fillBackground don't need mask")
            cardBgMask?.visibility = View.GONE
        } else {
            cardBgMask?.visibility = View.VISIBLE
            // The mask needs the view's real width and height, which are zero before layout, so it
            // waits for the next layout pass.
            viewTreeObserver?.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override
                    fun onGlobalLayout() {
                        // Removed on the first callback, so each fillBackground call builds the
                        // mask once; each call with a mask adds its own listener.
                        viewTreeObserver
                            ?.removeOnGlobalLayoutListener(this);
                        val mask = cardBgMask
                        if (mask != null) {
                            ImageHelper.createMaskLayer(context, this@FourXTwoTemplate.width, this@FourXTwoTemplate.height, mask)
                        }
                    }
                })
        }
    }

    /**
     * Each area gets the sub-bundle under its own key; a missing bundle or area is only logged,
     * and that area keeps its previous content.
     */
    override fun fillData(cardDataBundle: Bundle) {
        val titleAreaData = cardDataBundle.getBundle("lv.service.card.data.titleArea")

        val stateAreaData = cardDataBundle.getBundle("lv.service.card.data.stateArea")
        val infoAreaData = cardDataBundle.getBundle("lv.service.card.data.infoArea")
        val subinfoArea = cardDataBundle.getBundle("lv.service.card.data.helpArea")
        val funcArea = cardDataBundle.getBundle("lv.service.card.data.funcArea")
        VivoLog.d(TAG, logFlag + "fillData cardDataBundle=" + cardDataBundle)

        // Missing title or main info data is logged as an error; the other areas only at info
        // level.
        if (titleAreaLayout != null && titleAreaData != null) {
            titleAreaLayout!!.fillData(titleAreaData)
        } else {
            VivoLog.e(TAG, logFlag + "fillData titleData is null")
        }

        // stateAreaLayout is null until transformLayout has created it, so state data is skipped
        // if fillData runs first.
        if (stateAreaLayout != null && stateAreaData != null) {
            stateAreaLayout!!.fillData(stateAreaData)
        } else {
            VivoLog.i(TAG, logFlag + "fillData stateData is null")
        }

        if (mainInfoAreaLayout != null && infoAreaData != null) {
            mainInfoAreaLayout!!.fillData(
                    infoAreaData)
        } else {
            VivoLog.e(TAG, logFlag + "fillData mainInfoData is null")
        }
        if (subInfoAreaLayout != null && subinfoArea != null) {
            subInfoAreaLayout!!.fillData(
                    subinfoArea)
        } else {
            VivoLog.i(TAG, logFlag + "fillData subInfoData is null")
        }

        if (functionAreaLayout != null && funcArea != null) {
            functionAreaLayout!!.fillData(funcArea)
        } else {
            VivoLog.i(TAG, logFlag + "fillData functionData is null")
        }

        // Any earlier click listener is replaced when click data is present and left in place when
        // it is absent.
        val clickData = cardDataBundle.getBundle("lv.service.card.clickData")
        if (clickData != null){
            setOnClickListener { view ->
                VivoLog.d(TAG, logFlag + "clicked")
                JumpHelper.handleJump(
                        context, clickData, view)
            }
        }else{
            VivoLog.i(TAG, logFlag + "fillData clickData is null")
        }

    }

    /**
     * Runs after inflation, so the child ids exist; the other methods rely on these fields and
     * skip any area that stays null.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        cardBg = findViewById(R.id.lv_service_card_bg)
        cardBgMask = findViewById(R.id.lv_service_card_mask_bg)
        headarea = findViewById(R.id.headarea)
        titleAreaLayout = findViewById(R.id.titlearea)
        mainInfoAreaLayout = findViewById(R.id.infoarea)
        subInfoAreaLayout = findViewById(R.id.helparea)
        footarea = findViewById(R.id.footarea)
        functionAreaLayout = findViewById(R.id.funcarea)
        // The same type value that getTemplateType returns.
        functionAreaLayout?.setTempType(1)
    }

    /**
     * Each area gets the flag plus its own suffix; the state widget takes its prefix from the
     * stored logFlag in transformLayout, so call this first.
     */
    override fun setFlag(flag:String) {
        this.logFlag = flag
        if (titleAreaLayout != null ){
            titleAreaLayout!!.setFlag(flag + "4*2titleArea_")
        }

        if (mainInfoAreaLayout != null ){
            mainInfoAreaLayout!!.setFlag(flag + "4*2mainArea_")
        }

        if (subInfoAreaLayout != null ){
            subInfoAreaLayout!!.setFlag(flag + "4*2subArea_")
        }

        if (functionAreaLayout != null ){
            functionAreaLayout!!.setFlag( flag + "4*2funcArea_")
        }
    }

    override fun getTemplateType(): Int {
        return 1
    }

    /**
     * Only the main info area receives the protocol version.
     */
    override fun setProtVersion(protVersion: Int) {
        if (mainInfoAreaLayout != null) {
            mainInfoAreaLayout!!.setProtVersion(protVersion)
        }
    }

    /**
     * Only flags 1 and 2 have any effect; other values are ignored.
     */
    override fun stateChange(stateFlag: Int, exData:Bundle?) {
        if (stateFlag == 1 || stateFlag == 2) {
            if (imageBundle != null) {
                // The background is reapplied from the bundle saved by fillBackground before the
                // areas receive the change.
                ImageHelper.setViewBackground(context, cardBg, imageBundle!!)
            }
            titleAreaLayout?.stateChange(stateFlag, exData)
            mainInfoAreaLayout?.stateChange(stateFlag, exData)
            functionAreaLayout?.stateChange(stateFlag, exData)
            stateAreaLayout?.stateChange(stateFlag, exData)
            subInfoAreaLayout?.stateChange(stateFlag, exData)
        }
    }

    /**
     * Visibility and size decisions are made first, then each present area transforms its own
     * sub-bundle. Areas are only ever set to GONE here, never back to VISIBLE.
     */
    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        VivoLog.d(TAG, logFlag + "transformLayout layoutBundle=" + layoutBundle)
        val layoutTitleArea = layoutBundle.getBundle("lv.service.card.layout.titleArea")
        val layoutStateArea = layoutBundle.getBundle("lv.service.card.layout.stateArea")
        val layoutInfoArea = layoutBundle.getBundle("lv.service.card.layout.infoArea")
        val layoutSubinfoArea = layoutBundle.getBundle("lv.service.card.layout.helpArea")
        val layoutFuncArea = layoutBundle.getBundle("lv.service.card.layout.funcArea")
        // With no state area, the title area widens to match the parent and fills the header.
        if (layoutStateArea == null) {
            VivoLog.i(TAG, logFlag + "transformLayout stateLayout is null")
            stateAreaLayout?.visibility = View.GONE
            val layoutParams = titleAreaLayout?.layoutParams
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }

        } else {
            // Each call that has a state area inflates and adds a new widget. It is inflated
            // without a parent, so its RelativeLayout params are built below.
            stateAreaLayout = LayoutInflater.from(context).inflate(
                    R.layout.lv_service_card_statewidget, null) as StateWidget
            stateAreaLayout?.setFlag(logFlag + "4*2stateArea_")

            // The state widget is wrap-content wide and 14dp high, pinned right and vertically
            // centred, and placed right of the title with a 20dp gap when the title exists.
            val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                PropertyHelper.dip2px(context, 14f)
            )
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            if (titleAreaLayout != null) {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, titleAreaLayout!!.id)
                layoutParams.leftMargin = PropertyHelper.dip2px(context, 20f)
            }
            stateAreaLayout?.layoutParams = layoutParams
            headarea?.addView(stateAreaLayout)
        }

        // 如果功能区和辅信息区都没有数据 ，则核心内容网格布局撑满
        if (layoutFuncArea == null && layoutSubinfoArea == null) {
            VivoLog.i(TAG, logFlag + "transformLayout functionLayout and subInfoLayout is null")
            functionAreaLayout?.visibility = View.GONE
            subInfoAreaLayout?.visibility = View.GONE
            val layoutParams = mainInfoAreaLayout?.layoutParams
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        //如果功能区没有数据，则辅信息布局撑满整个下半区
        if (layoutFuncArea == null && layoutSubinfoArea != null) {
            VivoLog.i(TAG, logFlag + "transformLayout functionLayout is null")
            functionAreaLayout?.visibility = View.GONE
            val layoutParams = subInfoAreaLayout?.layoutParams
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        //如果辅信息区没有数据，则功能区单独占整个下半区
        if (layoutSubinfoArea == null && layoutFuncArea != null) {
            VivoLog.i(TAG, logFlag + "transformLayout subInfoLayout is null")
            subInfoAreaLayout?.visibility = View.GONE
        }

        if (titleAreaLayout != null && layoutTitleArea != null) {
            // Passes this template as the base template to each area's transform.
            titleAreaLayout!!.transformLayout(layoutTitleArea, this)
        } else {
            VivoLog.e(TAG, logFlag + "transformLayout titleAreaLayout is null")
        }

        if (stateAreaLayout != null && layoutStateArea != null) {
            stateAreaLayout!!.transformLayout(layoutStateArea, this)
        } else {
            VivoLog.i(TAG, logFlag + "transformLayout stateAreaLayout is null")
        }

        if (mainInfoAreaLayout != null && layoutInfoArea != null) {
            mainInfoAreaLayout!!.transformLayout(layoutInfoArea, this)
        } else {
            VivoLog.e(TAG, logFlag + "transformLayout mainInfoAreaLayout is null")
        }

        if (subInfoAreaLayout != null && layoutSubinfoArea != null) {
            subInfoAreaLayout!!.transformLayout(layoutSubinfoArea, this)
        } else {
            VivoLog.i(TAG, logFlag + "transformLayout subInfoAreaLayout is null")
        }
        if (functionAreaLayout != null && layoutFuncArea != null) {
            functionAreaLayout!!.transformLayout(layoutFuncArea, this)
        } else {
            VivoLog.i(TAG, logFlag + "transformLayout functionAreaLayout is null")
        }
    }
}

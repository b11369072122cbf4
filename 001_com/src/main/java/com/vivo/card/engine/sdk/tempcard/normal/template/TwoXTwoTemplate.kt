/*
 * Lays out a 2x2 card as a FrameLayout whose area views are bound after inflation and then driven
 * by Bundles. A layout Bundle decides which areas exist and how they size, a data Bundle fills
 * them, and an image Bundle sets the background and optional mask. onFinishInflate must run first:
 * until then every area reference is null, and each later step skips null areas. The state widget
 * is not part of the inflated layout. transformLayout creates it and adds it to the header, so the
 * state area is filled only if transformLayout ran earlier with a state layout. The background
 * Bundle is kept so that stateChange can reapply it.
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
import com.vivo.card.engine.sdk.tempcard.normal.layout.area.FunctionAreaLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.area.TitleAreaLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.area.TwoXTwoMainInfoAreaLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.area.TwoXTwoSubInfoAreaLayout
import com.vivo.card.engine.sdk.tempcard.normal.widget.StateWidget
import com.vivo.card.engine.sdk.tempcard.normal.widget.TextWidget

/**
 * 2*2模板
 * 包含title区、state区、mainInfo区、subInfo区、funcarea区
 */
@Keep
class TwoXTwoTemplate @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), ITransform, BaseTemplate {

    /**
     * Log tag for every VivoLog call here; logFlag is put in front of the message text, not the
     * tag.
     */
    val TAG = "2*2Template"
    //调试打印会显示的flag
    private var logFlag: String? = null

    //背景图
    private var cardBg: ImageView? = null
    /**
     * Shown only when the image Bundle requests a mask layer; the mask is drawn later, once the
     * template has a laid-out size.
     */
    private var cardBgMask: ImageView? = null

    //头部区域：包括标题和状态组件
    private var headarea: TitleAreaLayout? = null

    //文本区
    private var titleAreaLayout :TextWidget?=null
    //状态组件
    private var stateAreaLayout: StateWidget? = null
    //副信息区
    private var subInfoAreaLayout: TwoXTwoSubInfoAreaLayout? = null
    //主信息区
    private var mainInfoAreaLayout: TwoXTwoMainInfoAreaLayout? = null
    //功能区
    private var functionAreaLayout: FunctionAreaLayout? = null

    //图片资源
    private var imageBundle: Bundle? = null

    /**
     * Binds the area views by id. stateAreaLayout is not bound here and stays null until
     * transformLayout inflates it.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        //背景图
        cardBg = findViewById(R.id.lv_service_card_bg)
        //背景图遮罩层
        cardBgMask = findViewById(R.id.lv_service_card_mask_bg)
        //头部区域：包括标题和状态组件
        headarea = findViewById(R.id.headarea)
        //前标题区域
        titleAreaLayout = findViewById(R.id.titlearea)
        //主信息区域
        mainInfoAreaLayout = findViewById(R.id.infoarea)
        //辅信息区域
        subInfoAreaLayout = findViewById(R.id.helparea)
        //功能区域
        functionAreaLayout = findViewById(R.id.funcarea)
        // Passes 2, the same value that getTemplateType returns for this template.
        functionAreaLayout?.setTempType(2)
    }

    /**
     * Builds one prefix per area, e.g. flag "A_" gives "A_2*2titleArea_". The state widget takes
     * its prefix from logFlag when it is created, so call this before transformLayout for that
     * prefix to include the flag.
     */
    override fun setFlag(flag: String) {
        this.logFlag = flag
        titleAreaLayout?.setFlag("${flag}2*2titleArea_")
        mainInfoAreaLayout?.setFlag("${flag}2*2mainArea_")
        subInfoAreaLayout?.setFlag("${flag}2*2subArea_")
        functionAreaLayout?.setFlag("${flag}2*2funcArea_")
    }


    override fun fillBackground(imageDataBundle: Bundle?) {

        // A null Bundle only hides the background image. Mask visibility is left as it was, and
        // imageBundle keeps any earlier value, which stateChange will still reapply.
        if (imageDataBundle == null) {
            VivoLog.w(TAG, "background data is null")
            cardBg?.visibility = View.GONE
            return
        } else {
            // Stored so that stateChange can redraw the same background after a state switch.
            imageBundle = imageDataBundle
            //找到背景图填充图片
            ImageHelper.setViewBackground(context, cardBg, imageDataBundle)
        }

        //判断背景图是否有遮罩层，如果有则绘制
        if (imageDataBundle.getBoolean("lv.service.card.imageData.maskLayer")) {
            cardBgMask?.visibility = View.VISIBLE
        } else {
            VivoLog.d(TAG, "fillBackground don't need mask")
            cardBgMask?.visibility = View.GONE
            // Returning here means no layout listener is registered when no mask is needed.
            return
        }

        // The mask needs this template's width and height, which are 0 before layout, so drawing
        // waits for the next global layout pass.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself, so each fillBackground call that needs a mask
                // builds it once.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                cardBgMask?.let {
                    val usefulWidth = width
                    val usefulHeight = height
                    ImageHelper.createMaskLayer(context, usefulWidth, usefulHeight, it)
                }
            }
        })
    }

    /**
     * Fills each area whose view and data Bundle both exist and logs the ones that are missing. It
     * never changes visibility; transformLayout decides which areas are shown.
     */
    override fun fillData(cardDataBundle: Bundle) {
        VivoLog.d(TAG, "${logFlag}fillData cardDataBundle=$cardDataBundle")
        //标题区
        val titleData: Bundle? = cardDataBundle.getBundle("lv.service.card.data.titleArea")
        //状态区
        val stateData: Bundle? = cardDataBundle.getBundle("lv.service.card.data.stateArea")
        //主信息区
        val mainInfoData: Bundle? = cardDataBundle.getBundle("lv.service.card.data.infoArea")
        //副信息区
        val subInfoData: Bundle? = cardDataBundle.getBundle("lv.service.card.data.helpArea")
        //功能区
        val functionData: Bundle? = cardDataBundle.getBundle("lv.service.card.data.funcArea")


        //标题
        if (titleAreaLayout != null && titleData != null) {
            titleAreaLayout!!.fillData(titleData)
        } else {
            VivoLog.e(TAG,"${logFlag}fillData titleData is null")
        }

        //状态
        if (stateAreaLayout != null && stateData != null) {
            // This runs only after transformLayout has inflated the state widget from a stateArea
            // layout Bundle; otherwise the state data is only logged.
            stateAreaLayout!!.fillData(stateData)
        } else {
            VivoLog.i(TAG,"${logFlag}fillData stateData is null")
        }

        //主信息
        if (mainInfoAreaLayout != null && mainInfoData != null) {
            mainInfoAreaLayout!!.fillData(mainInfoData)
        } else {
            VivoLog.e(TAG,"${logFlag}fillData mainInfoData is null")
        }

        //副信息
        if (subInfoAreaLayout != null && subInfoData != null) {
            subInfoAreaLayout!!.fillData(subInfoData)
        } else {
            VivoLog.i(TAG,"${logFlag}fillData subInfoData is null")
        }

        //功能区
        if (functionAreaLayout != null && functionData != null) {
            functionAreaLayout!!.fillData(functionData)
        } else {
            VivoLog.i(TAG,"${logFlag}fillData functionData is null")
        }


        // When clickData is absent, nothing clears a listener set by an earlier fillData call, so
        // that listener stays active.
        val clickData = cardDataBundle.getBundle("lv.service.card.clickData")
        if (clickData != null) {
            // The lambda captures this call's clickData and replaces any earlier listener on the
            // template.
            setOnClickListener { v ->
                VivoLog.d(TAG, "${logFlag}clicked")
                JumpHelper.handleJump(context, clickData, v)
            }
        } else {
            VivoLog.i(TAG,"${logFlag}fillData clickData is null")
        }
    }


    /**
     * First fixes the structure: whether a state widget exists and which lower areas are hidden or
     * stretched. Then it passes each area its own layout Bundle.
     */
    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {

        VivoLog.i(TAG,"${logFlag}transformLayout layoutBundle=$layoutBundle")

        //标题信息布局
        val titleLayout: Bundle? = layoutBundle.getBundle("lv.service.card.layout.titleArea")
        //状态信息布局
        val stateLayout: Bundle? = layoutBundle.getBundle("lv.service.card.layout.stateArea")
        //主信息布局
        val mainInfoLayout: Bundle? = layoutBundle.getBundle("lv.service.card.layout.infoArea")

        //辅信息布局
        val subinfoLayout = layoutBundle.getBundle("lv.service.card.layout.helpArea")
        val functionLayout = layoutBundle.getBundle("lv.service.card.layout.funcArea")

        //没有响应的stateLayout说明不需要

        if(stateLayout==null){
            VivoLog.i(TAG,"${logFlag}transformLayout stateLayout is null")
            stateAreaLayout?.visibility = View.GONE
            // With no state widget, the title area takes the header's full width.
            titleAreaLayout?.layoutParams?.width =ViewGroup.LayoutParams.MATCH_PARENT
        }
        else{
            val inflater = LayoutInflater.from(context)
            // A new StateWidget is inflated on each call that has a state layout. With a null
            // parent, the layout params must be set by hand below.
            stateAreaLayout = inflater.inflate(R.layout.lv_service_card_statewidget,null) as StateWidget
            stateAreaLayout!!.setFlag("${logFlag}2*2stateArea_")
            // Wrap-content width, 14dp height, right-aligned and vertically centred. These rules
            // take effect only if headarea lays out its children as a RelativeLayout.
            val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, PropertyHelper.dip2px(context, 14f))
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            lp.addRule(RelativeLayout.CENTER_VERTICAL)
            stateAreaLayout!!.layoutParams = lp

            //状态组件加到header
            headarea?.addView(stateAreaLayout)
        }

        //无功能区和辅信息区时主信息区撑满高度
        if (functionLayout == null && subinfoLayout==null) {
            // Cases: both areas missing hides both and gives the main area full height; only the
            // function area missing hides it and gives the sub info area full width; only sub info
            // missing hides it; both present leaves the layout unchanged.
            VivoLog.i(TAG,"${logFlag}transformLayout functionLayout and subInfoLayout is null")
            functionAreaLayout?.visibility = View.GONE
            subInfoAreaLayout?.visibility = View.GONE

            mainInfoAreaLayout?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else if (functionLayout == null) {
            VivoLog.i(TAG,"${logFlag}transformLayout functionLayout is null")
            // The sub info area is widened to MATCH_PARENT when the function area is hidden.
            functionAreaLayout?.visibility = View.GONE
            //占满
            subInfoAreaLayout?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT

        }else if (subinfoLayout == null) {
            VivoLog.i(TAG,"${logFlag}transformLayout subInfoLayout is null")
            subInfoAreaLayout?.visibility = View.GONE
        }

        //标题区
        if (titleAreaLayout != null && titleLayout != null) {
            // Each area receives this template as its BaseTemplate.
            titleAreaLayout?.transformLayout(titleLayout,this)
        } else {
            VivoLog.e(TAG,"${logFlag}transformLayout titleLayout is null")
        }

        //状态组件
        if (stateAreaLayout != null && stateLayout != null) {
            // Non-null here only if a state widget was inflated above or by an earlier call.
            stateAreaLayout?.transformLayout(stateLayout,this)
        } else {
            VivoLog.i(TAG,"${logFlag}transformLayout stateLayout is null")
        }
        //主信息区
        if (mainInfoAreaLayout != null && mainInfoLayout != null) {
            mainInfoAreaLayout?.transformLayout(mainInfoLayout,this)
        } else {
            VivoLog.e(TAG,"${logFlag}transformLayout mainInfoLayout is null")
        }

        //辅信息区
        if (subInfoAreaLayout != null && subinfoLayout != null) {
            subInfoAreaLayout?.transformLayout(subinfoLayout,this)
        } else {
            VivoLog.i(TAG,"${logFlag}transformLayout subInfoLayout is null")
        }
        //功能区
        if (functionAreaLayout != null && functionLayout != null) {
            functionAreaLayout?.transformLayout(functionLayout,this)
        } else {
            VivoLog.i(TAG,"${logFlag}transformLayout functionLayout is null")
        }
    }

    /**
     * Only flags 1 and 2 act; any other value is ignored. The stored background is reapplied
     * first, then the flag and exData go to every area, including the state widget if it exists.
     */
    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        VivoLog.i(TAG,"${logFlag}stateChange exData=$exData")
        if (stateFlag == 1 || stateFlag == 2) {

            //重新设置背景
            if(imageBundle!=null){
                ImageHelper.setViewBackground(context,cardBg,imageBundle!!)
            }

            titleAreaLayout?.stateChange(stateFlag,exData)
            mainInfoAreaLayout?.stateChange(stateFlag,exData)
            functionAreaLayout?.stateChange(stateFlag,exData)
            stateAreaLayout?.stateChange(stateFlag,exData)
            subInfoAreaLayout?.stateChange(stateFlag,exData)
        }
    }

    override
    fun getTemplateType(): Int {
        // Type id for the 2x2 template, matching the value passed to setTempType.
        return 2
    }
}

/*
 * Builds a 2×2 grid chart section from Bundles: transformLayout inflates a fixed tree holding one
 * circle bar widget and four list text widgets, hands each its own sub-bundle, hides or spaces
 * rows according to the list content type, and then swaps that tree in as its only child. fillData
 * and stateChange only forward to the widget references captured during transformLayout, so they
 * do nothing until transformLayout has run. setFlag should come before transformLayout, because
 * the child widgets receive their log prefixes during inflation.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.Keep

import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.widget.CircleBarWidget
import com.vivo.card.engine.sdk.tempcard.normal.widget.ListTextWidget

/**
 * Description:网格型2*2图表组件
 *
 **/
@Keep
class TwoXTwoChartLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {

    /**
     * Shared tag for every log line here; each message is also prefixed with logFlag.
     */
    private val TAG = "2*2ChartLayout"

    //type
    private var mType = 0
    //列表内容形式
    private var mListContentType = 0
    //图表组件形态
    private var mChartWidgetType = 0
    //LogTAG
    private var logFlag: String? = null

    /**
     * Per-widget layout bundles; getBundle returns null when a key is absent, and a null here
     * makes transformLayout skip that widget's setup.
     */
    private var mFirstListContentLayout: Bundle? = Bundle()
    private var mSecondListContentLayout: Bundle? = Bundle()
    private var mThirdListContentLayout: Bundle? = Bundle()
    private var mFourthListContentLayout: Bundle? = Bundle()
    private var mChartWidgetLayout: Bundle? = Bundle()


    /**
     * Per-widget data bundles, replaced on every fillData call; a null entry skips that widget.
     */
    private var mFirstListContentData: Bundle? = Bundle()
    private var mSecondListContentData: Bundle? = Bundle()
    private var mThirdListContentData: Bundle? = Bundle()
    private var mFourthListContentData: Bundle? = Bundle()
    private var mChartWidgetData: Bundle? = Bundle()

    /**
     * Stay null until transformLayout inflates the tree; every forwarding call checks them first.
     */
    private var mFirstListTextWidget: ListTextWidget? = null
    private var mSecondListTextWidget: ListTextWidget? = null
    private var mThirdListTextWidget: ListTextWidget? = null
    private var mFourthListTextWidget: ListTextWidget? = null
    private var mCircleBarWidget: CircleBarWidget? = null


    /**
     * Converts dp to pixels by screen density, e.g. 11dp at density 3.0 gives 33f; callers
     * truncate the result with toInt().
     */
    private fun dp2px(context: Context, dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }

    /**
     * 填充组件中子组件填充数据接口
     *
     * @param dataBundle 数据包
     */
    override fun fillData(dataBundle: Bundle) {
        // If setFlag was never called, the string template prints the prefix as "null".
        VivoLog.d(TAG, "${logFlag}fillData dataBundle: ${dataBundle}")

        // A missing key yields null, and the checks below then skip that widget, so it keeps
        // whatever it was last filled with.
        mFirstListContentData = dataBundle.getBundle("lv.service.card.infoarea.main.chartlayout.data.firstListContent")
        mSecondListContentData = dataBundle.getBundle("lv.service.card.infoarea.main.chartlayout.data.secondListContent")
        mThirdListContentData = dataBundle.getBundle("lv.service.card.infoarea.main.chartlayout.data.thirdListContent")
        mFourthListContentData = dataBundle.getBundle("lv.service.card.infoarea.main.chartlayout.data.fourthListContent")
        mChartWidgetData = dataBundle.getBundle("lv.service.card.infoarea.main.chartlayout.data.chartWidget")

        // The chart widget is filled first, then the four lists in order; each fill depends only
        // on its own bundle.
        if (mCircleBarWidget != null && mChartWidgetData != null) {
            mCircleBarWidget?.fillData(mChartWidgetData!!)
        }
        if (mFirstListTextWidget != null && mFirstListContentData != null) {
            mFirstListTextWidget?.fillData(mFirstListContentData!!)
        }
        if (mSecondListTextWidget != null && mSecondListContentData != null) {
            mSecondListTextWidget?.fillData(mSecondListContentData!!)
        }
        if (mThirdListTextWidget != null && mThirdListContentData != null) {
            mThirdListTextWidget?.fillData(mThirdListContentData!!)
        }
        if (mFourthListTextWidget != null && mFourthListContentData != null) {
            mFourthListTextWidget?.fillData(mFourthListContentData!!)
        }
    }

    /**
     * 增加LogTag接口
     *
     * @param flag TAG拓展
     */
    override fun setFlag(flag: String){
        // Used in later log lines; child widgets only pick up the new prefix at the next
        // transformLayout.
        logFlag = flag
    }

    /**
     * 状态变化接口
     * 仅在 stateFlag 为 1 或 2 时转发给各子组件
     *
     * @param stateFlag 状态标志
     * @param exData extra data
     */
    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        VivoLog.d(TAG, "${logFlag}stateChange exData=$exData")
        // Any other flag value is only logged and reaches no child.
        if (stateFlag == 1 || stateFlag == 2){
            mCircleBarWidget?.stateChange(stateFlag, exData)
            mFirstListTextWidget?.stateChange(stateFlag, exData)
            mSecondListTextWidget?.stateChange(stateFlag, exData)
            mThirdListTextWidget?.stateChange(stateFlag, exData)
            mFourthListTextWidget?.stateChange(stateFlag, exData)
        }
    }

    /**
     * 填充布局的接口
     * (1) 通过获取布局bundle数据，依据所存相关信息，配置子组件后将layout添加到当前布局中
     *
     * @param layoutBundle 储存相关信息的bundle数据包
     */
    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        //获取type
        mType = layoutBundle.getInt("lv.service.card.infoarea.main.chartlayout.layout.type")
        // mType is read here only for logging, including the error branch below.
        VivoLog.d(TAG, "${logFlag}transformLayout layoutBundle: ${layoutBundle}, mType=$mType")

        //获取列表的展示形式
        mListContentType = layoutBundle.getInt("lv.service.card.infoarea.main.chartlayout.layout.listContentType")

        //获取子组件layout数据
        mFirstListContentLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.chartlayout.layout.firstListContent")
        mSecondListContentLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.chartlayout.layout.secondListContent")
        mThirdListContentLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.chartlayout.layout.thirdListContent")
        mFourthListContentLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.chartlayout.layout.fourthListContent")

        // getInt returns 0 when the key is missing, as for every Int read from this bundle.
        mChartWidgetType = layoutBundle.getInt("lv.service.card.infoarea.main.chartlayout.layout.chartWidgetType")
        mChartWidgetLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.chartlayout.layout.chartWidget")

        //inflate 布局
        val layoutInflater = LayoutInflater.from(context)
        // Inflated with a null root, so the tree is not attached yet and its root's XML layout
        // params are not applied.
        val mainLayout = layoutInflater.inflate(R.layout.lv_service_card_chart_layout_listtext_circlebar_22, null)
        // findViewById returns null when an id is absent, leaving that reference null for all
        // later calls.
        mCircleBarWidget = mainLayout.findViewById(R.id.chart_layout_circle_bar_22)
        mFirstListTextWidget = mainLayout.findViewById(R.id.chart_layout_first_text_list_widget_22)
        mSecondListTextWidget = mainLayout.findViewById(R.id.chart_layout_second_text_list_widget_22)
        mThirdListTextWidget = mainLayout.findViewById(R.id.chart_layout_third_text_list_widget_22)
        mFourthListTextWidget = mainLayout.findViewById(R.id.chart_layout_fourth_text_list_widget_22)

        // Each child's flag combines the current logFlag with a fixed widget name, which makes log
        // lines from the five children distinguishable.
        mCircleBarWidget?.setFlag("${logFlag}circleBarWidget_")
        mFirstListTextWidget?.setFlag("${logFlag}firstListTextWidget_")
        mSecondListTextWidget?.setFlag("${logFlag}secondListTextWidget_")
        mThirdListTextWidget?.setFlag("${logFlag}thirdListTextWidget_")
        mFourthListTextWidget?.setFlag("${logFlag}fourthListTextWidget_")

        //填充子组件的layout
        if (mCircleBarWidget != null && mChartWidgetLayout != null) {
            // Children are configured before the visibility and margin changes below, so those
            // changes are applied last.
            mCircleBarWidget?.transformLayout(mChartWidgetLayout!!, baseTemplate)
        }
        if (mFirstListTextWidget != null && mFirstListContentLayout != null) {
            mFirstListTextWidget?.transformLayout(mFirstListContentLayout!!, baseTemplate)
        }
        if (mSecondListTextWidget != null && mSecondListContentLayout != null) {
            mSecondListTextWidget?.transformLayout(mSecondListContentLayout!!, baseTemplate)
        }
        if (mThirdListTextWidget != null && mThirdListContentLayout != null) {
            mThirdListTextWidget?.transformLayout(mThirdListContentLayout!!, baseTemplate)
        }
        if (mFourthListTextWidget != null && mFourthListContentLayout != null) {
            mFourthListTextWidget?.transformLayout(mFourthListContentLayout!!, baseTemplate)
        }

        // Decides how many list rows show: 1 leaves only the first, 2 the first two, 3 the first
        // three with adjusted spacing. Any other value, including 0 from a missing key, logs an
        // error and keeps all four rows as inflated.
        when(mListContentType){
            1 -> {
                mSecondListTextWidget?.visibility = View.GONE
                mThirdListTextWidget?.visibility = View.GONE
                mFourthListTextWidget?.visibility = View.GONE
            }
            2 -> {
                mThirdListTextWidget?.visibility = View.GONE
                mFourthListTextWidget?.visibility = View.GONE
            }
            3 -> {
                mFourthListTextWidget?.visibility = View.GONE

                val mFirstPrams = mFirstListTextWidget?.layoutParams as ViewGroup.MarginLayoutParams
                // The first row gets an 11dp top margin, and the remaining rows 6dp each.
                mFirstPrams.topMargin = dp2px(context, 11f).toInt()
                mFirstListTextWidget?.layoutParams = mFirstPrams

                val mSecondPrams = mSecondListTextWidget?.layoutParams as ViewGroup.MarginLayoutParams
                mSecondPrams.topMargin = dp2px(context, 6f).toInt()
                mSecondListTextWidget?.layoutParams = mSecondPrams

                val mThirdPrams = mThirdListTextWidget?.layoutParams as ViewGroup.MarginLayoutParams
                mThirdPrams.topMargin = dp2px(context, 6f).toInt()
                mThirdListTextWidget?.layoutParams = mThirdPrams

                val mFourthPrams = mFourthListTextWidget?.layoutParams as ViewGroup.MarginLayoutParams
                // The fourth row is GONE in this case, so its margin takes no space unless it is
                // made visible later.
                mFourthPrams.topMargin = dp2px(context, 6f).toInt()
                mFourthListTextWidget?.layoutParams = mFourthPrams
            }
            else -> VivoLog.e(TAG, "${logFlag}transformLayout error type=${mType}")
        }
        // The inflated tree replaces the one from any earlier transformLayout call.
        this.removeAllViews()
        // Because the tree was inflated without a root, addView gives it this LinearLayout's
        // default layout params.
        this.addView(mainLayout)
    }


}

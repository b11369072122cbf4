/*
 * Builds a card area from text widgets and a circular progress chart, all inflated from one fixed
 * layout resource. transformLayout reads the layout bundle, inflates the content, looks up the
 * main, sub and auxiliary text widgets and the circle bar, passes each its layout sub-bundle, and
 * replaces this view's children with the result. fillData then passes the data sub-bundles to the
 * main text widget and the circle bar, and stateChange forwards flags 1 and 2 to all four widgets.
 * The call order is setFlag, then transformLayout, then fillData, because child prefixes and
 * widget references are set only inside transformLayout.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.Keep
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.widget.CircleBarWidget
import com.vivo.card.engine.sdk.tempcard.normal.widget.TextWidget

/**
 * 2X1的图表布局: 文本控件 + 圆形进度图表
 */
@Keep
class TwoXOneChartLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {
    private val TAG = "2*1ChartLayout"
    /**
     * Prefix put in front of every log message, and the base of each child widget's own flag.
     */
    private var logFlag: String? = null

    // 布局信息
    private var mType = 0  // 类型 "lv.service.card.infoarea.main.chartlayout.layout.type"
    private var mMainContentLayout: Bundle? = Bundle() // 主文本 "lv.service.card.infoarea.main.chartlayout.layout.mainContent"
    private var mChartWidgetType = 0 // 图表控件类型 "lv.service.card.infoarea.main.chartlayout.layout.chartWidgetType"
    private var mChartWidgetLayout: Bundle? = Bundle()  // 图表布局 "lv.service.card.infoarea.main.chartlayout.layout.chartWidget"

    // 数据信息
    private var mChartWidgetData: Bundle? = Bundle() // 图表控件数据 "lv.service.card.infoarea.main.chartlayout.data.chartWidget"
    private var mMainContentData: Bundle? = Bundle() // 主标题数据 "lv.service.card.infoarea.main.chartlayout.data.mainContent"

    // ui
    private var mMainTextWidget: TextWidget? = null
    private var mSubTextWidget: TextWidget? = null
    private var mAuxiliaryTextWidget: TextWidget? = null
    private var mCircleBarWidget: CircleBarWidget? = null

    override fun fillData(dataBundle: Bundle) {
        VivoLog.d(TAG, "$logFlag" + "fillData dataBundle: $dataBundle")
        // Both keys are read again on every call, so a missing key sets the field to null and that
        // widget is skipped below instead of being refilled with older data.
        mChartWidgetData = dataBundle.getBundle("lv.service.card.infoarea.main.chartlayout.data.chartWidget")
        mMainContentData = dataBundle.getBundle("lv.service.card.infoarea.main.chartlayout.data.mainContent")


        // Before transformLayout has run, the widgets are still null. The data is stored but
        // nothing is drawn, and it is not replayed when the widgets are created later.
        if (null != mMainTextWidget && null != mMainContentData) {
            mMainContentData?.let { mMainTextWidget?.fillData(it) }
        }

        if (null != mCircleBarWidget && null != mChartWidgetData) {
            mChartWidgetData?.let { mCircleBarWidget?.fillData(it) }
        }
    }

    override fun setFlag(flag: String) {
        logFlag = flag

    }

    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        // Only flags 1 and 2 are passed on, and any other value is ignored.
        if (stateFlag == 1 || stateFlag == 2) {
            mCircleBarWidget?.stateChange(stateFlag, exData)
            mMainTextWidget?.stateChange(stateFlag, exData)
            mSubTextWidget?.stateChange(stateFlag, exData)
            mAuxiliaryTextWidget?.stateChange(stateFlag, exData)
        }
    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        VivoLog.d(TAG, "$logFlag" + "transformLayout layoutBundle: $layoutBundle")
        mType = layoutBundle.getInt("lv.service.card.infoarea.main.chartlayout.layout.type")
        mMainContentLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.chartlayout.layout.mainContent")
        mChartWidgetType = layoutBundle.getInt("lv.service.card.infoarea.main.chartlayout.layout.chartWidgetType")
        mChartWidgetLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.chartlayout.layout.chartWidget")

        // Each call inflates a new copy of the content, so the widget fields always point at the
        // views that are added at the end of this method.
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.lv_service_card_chart_layout_text_circlebar_21, null)
        mMainTextWidget = contentView.findViewById(R.id.chart_layout_main_text_widget)
        mSubTextWidget = contentView.findViewById(R.id.chart_layout_sub_text_widget)
        mAuxiliaryTextWidget = contentView.findViewById(R.id.chart_layout_auxiliary_text_widget)
        mCircleBarWidget = contentView.findViewById(R.id.chart_layout_circle_bar)
        // Prefixes are built from logFlag as it stands now. For example, logFlag "main_" gives
        // "main_circleBarWidget_". A later setFlag changes only this layout's own logs, not the
        // children's.
        mCircleBarWidget?.setFlag("${logFlag}circleBarWidget_")
        mMainTextWidget?.setFlag("${logFlag}mainTextWidget_")
        mSubTextWidget?.setFlag("${logFlag}subTextWidget_")
        mAuxiliaryTextWidget?.setFlag("${logFlag}auxiliaryTextWidget_")

        // 布局
        if (null != mMainTextWidget && null != mMainContentLayout) {
            mMainContentLayout?.let { mMainTextWidget?.transformLayout(it, baseTemplate) }
        }
        // The sub and auxiliary text widgets get no layout bundle here and only receive state
        // changes.
        if (null != mCircleBarWidget && null != mChartWidgetLayout) {
            mChartWidgetLayout?.let { mCircleBarWidget?.transformLayout(it, baseTemplate) }
        }

        // Clearing first means that repeated calls replace the previous content instead of
        // stacking copies.
        this.removeAllViews()
        this.addView(contentView)
    }

}

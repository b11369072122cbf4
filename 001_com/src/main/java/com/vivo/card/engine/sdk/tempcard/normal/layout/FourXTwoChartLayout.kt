/*
 * Builds a chart card by inflating one of two chart layouts and driving up to eight child widgets:
 * three text widgets, one circle bar and four list text widgets. The layout number and the
 * per-widget layout and data sub-bundles arrive as Bundles. transformLayout picks the layout from
 * the type and binds the widgets to fields. It then hands each widget its layout sub-bundle and
 * replaces this view's children with the new tree. fillData and stateChange later reach only the
 * widgets bound by the last successful transformLayout, so setFlag, then transformLayout, then
 * fillData is the order that gives prefixed logs and filled widgets.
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
import com.vivo.card.engine.sdk.tempcard.normal.widget.TextWidget

/**
 * A horizontal-or-vertical LinearLayout host that implements ITransform by delegating almost all
 * work to the child widgets found in the inflated layout.
 */
@Keep
class FourXTwoChartLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes),
        ITransform {
    private val TAG = "4*2ChartLayout"
    /**
     * Prefix for every log line, also extended with a widget name and passed to each child; until
     * setFlag runs it is null and Kotlin's nullable string concatenation prints it as "null".
     */
    private var logFlag: String? = null
    /**
     * Layout selector read from the layout bundle: 1 picks the text plus circle bar layout, 2 the
     * list text plus circle bar layout, and any other value makes transformLayout log and return
     * without inflating.
     */
    private var mType: Int = 0
    private var mMainTextWidget: TextWidget? = null
    private var mSubTextWidget: TextWidget? = null
    private var mAuxiliaryTextWidget: TextWidget? = null
    private var mCircleBarWidget: CircleBarWidget? = null
    private var mFirstListTextWidget: ListTextWidget? = null
    private var mSecondListTextWidget: ListTextWidget? = null
    private var mThirdListTextWidget: ListTextWidget? = null
    private var mFourthListTextWidget: ListTextWidget? = null

    /**
     * Number of list rows kept: 1 hides rows two to four, 2 hides rows three and four, 3 hides row
     * four and resets top margins; any other value only logs, leaving every row at its inflated
     * visibility.
     */
    private var mListContentType = 0

    /**
     * These empty Bundles are placeholders only, since transformLayout overwrites every one with
     * getBundle, which yields null for an absent key; a null layout bundle means that widget is
     * not transformed.
     */
    private var mMainContentLayout: Bundle? = Bundle()
    private var mSubContentLayout: Bundle? = Bundle()
    private var mAuxiliaryContentLayout: Bundle? = Bundle()
    private var mFirstListContentLayout: Bundle? = Bundle()
    private var mSecondListContentLayout: Bundle? = Bundle()
    private var mThirdListContentLayout: Bundle? = Bundle()
    private var mFourthListContentLayout: Bundle? = Bundle()
    private var mChartWidgetType: Int = 0
    private var mChartWidgetLayout: Bundle? = Bundle()

    /**
     * Overwritten on each fillData call; an absent key gives null, and the matching widget is then
     * not refilled and keeps whatever it showed before.
     */
    private var mMainContentData: Bundle? = Bundle()
    private var mSubContentData: Bundle? = Bundle()
    private var mAuxiliaryContentData: Bundle? = Bundle()
    private var mChartWidgetData: Bundle? = Bundle()
    private var mFirstListContentData: Bundle? = Bundle()
    private var mSecondListContentData: Bundle? = Bundle()
    private var mThirdListContentData: Bundle? = Bundle()
    private var mFourthListContentData: Bundle? = Bundle()

    override fun setFlag(flag: String) {
        logFlag = flag
    }

    /**
     * Stores the eight data sub-bundles and passes each to its widget. Widget fields are null
     * until transformLayout has inflated a layout, and transformLayout does not replay stored
     * data, so data sent before the layout is stored but never displayed.
     */
    override fun fillData(dataBundle: Bundle) {
        VivoLog.d(TAG, logFlag + "fillData, " + " dataBundle: " + dataBundle)

        mFirstListContentData = dataBundle.getBundle("lv.service.card.infoarea.main.chartlayout.data.firstListContent")
        mSecondListContentData = dataBundle.getBundle("lv.service.card.infoarea.main.chartlayout.data.secondListContent")
        mThirdListContentData = dataBundle.getBundle("lv.service.card.infoarea.main.chartlayout.data.thirdListContent")
        mFourthListContentData = dataBundle.getBundle("lv.service.card.infoarea.main.chartlayout.data.fourthListContent")
        mChartWidgetData = dataBundle.getBundle("lv.service.card.infoarea.main.chartlayout.data.chartWidget")
        mMainContentData = dataBundle.getBundle("lv.service.card.infoarea.main.chartlayout.data.mainContent")
        mSubContentData = dataBundle.getBundle("lv.service.card.infoarea.main.chartlayout.data.subContent")
        mAuxiliaryContentData = dataBundle.getBundle("lv.service.card.infoarea.main.chartlayout.data.auxiliaryContent")

        // fill data for each view
        mMainTextWidget?.let {
            val data = mMainContentData
            if (data != null && it != null) {
                it.fillData(data)
            }
        }

        mSubTextWidget?.let {
            val data = mSubContentData
            if (data != null && it != null) {
                it.fillData(data)
            }
        }

        mAuxiliaryTextWidget?.let {
            val data = mAuxiliaryContentData
            if (data != null && it != null) {
                it.fillData(data)
            }
        }

        mCircleBarWidget?.let {
            val data = mChartWidgetData
            if (data != null && it != null) {
                it.fillData(data)
            }
        }

        mFirstListTextWidget?.let {
            val data = mFirstListContentData
            if (data != null && it != null) {
                it.fillData(data)
            }
        }

        mSecondListTextWidget?.let {
            val data = mSecondListContentData
            if (data != null && it != null) {
                it.fillData(data)
            }
        }

        mThirdListTextWidget?.let {
            val data = mThirdListContentData
            if (data != null && it != null) {
                it.fillData(data)
            }
        }

        mFourthListTextWidget?.let {
            val data = mFourthListContentData
            if (data != null && it != null) {
                it.fillData(data)
            }
        }
    }

    /**
     * Reads the layout number, list row count, chart type and eight layout sub-bundles. It
     * inflates the matching resource, binds widgets, forwards each sub-bundle, applies row
     * visibility and margins, then swaps the new tree in as the only child.
     */
    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        VivoLog.d(TAG, logFlag + "transformLayout layoutBundle:" + layoutBundle)

        mType = layoutBundle.getInt("lv.service.card.infoarea.main.chartlayout.layout.type")

        mMainContentLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.chartlayout.layout.mainContent")
        mSubContentLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.chartlayout.layout.subContent")
        mAuxiliaryContentLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.chartlayout.layout.auxiliaryContent")
        mListContentType = layoutBundle.getInt("lv.service.card.infoarea.main.chartlayout.layout.listContentType")
        mFirstListContentLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.chartlayout.layout.firstListContent")
        mSecondListContentLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.chartlayout.layout.secondListContent")
        mThirdListContentLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.chartlayout.layout.thirdListContent")
        mFourthListContentLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.chartlayout.layout.fourthListContent")

        mChartWidgetType = layoutBundle.getInt("lv.service.card.infoarea.main.chartlayout.layout.chartWidgetType")
        mChartWidgetLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.chartlayout.layout.chartWidget")

        // Zero stands for no match, since generated resource ids are never zero.
        var layoutId = 0
        when (mType) {
            1 -> layoutId = R.layout.lv_service_card_chart_layout_text_circlebar_42
            2 -> layoutId = R.layout.lv_service_card_chart_layout_listtext_circlebar_42
            else -> VivoLog.e(TAG, logFlag + "transformLayout error type " + mType)
        }
        // Returning here keeps the children and widget fields from an earlier call, although the
        // layout bundle fields above have already been replaced by this call's values.
        if (layoutId == 0) {
            VivoLog.e(TAG, logFlag + "transformLayout layoutId is 0")
            return
        }

        val inflater = LayoutInflater.from(context)
        // With a null parent the root element's layout attributes are not applied, so addView
        // later gives the tree this LinearLayout's default layout params.
        val layout = inflater.inflate(layoutId, null)
        // findViewById returns null for any id the chosen layout lacks, and every later use goes
        // through a safe call, so a missing widget is simply skipped in transform, fill and state
        // change.
        mMainTextWidget = layout.findViewById(R.id.chart_layout_main_text_widget)
        mSubTextWidget = layout.findViewById(R.id.chart_layout_sub_text_widget)
        mAuxiliaryTextWidget = layout.findViewById(R.id.chart_layout_auxiliary_text_widget)

        mCircleBarWidget = layout.findViewById(R.id.chart_layout_circle_bar)

        mFirstListTextWidget = layout.findViewById(R.id.chart_layout_first_text_list_widget_42)
        mSecondListTextWidget = layout.findViewById(R.id.chart_layout_second_text_list_widget_42)
        mThirdListTextWidget = layout.findViewById(R.id.chart_layout_third_text_list_widget_42)
        mFourthListTextWidget = layout.findViewById(R.id.chart_layout_fourth_text_list_widget_42)

        // Flags are set before the children's transformLayout calls so that their logging during
        // transform already carries the per-widget prefix.
        mCircleBarWidget?.setFlag(logFlag + "circleBarWidget_")
        mFirstListTextWidget?.setFlag(logFlag + "firstListTextWidget_")
        mSecondListTextWidget?.setFlag(logFlag + "secondListTextWidget_")
        mThirdListTextWidget?.setFlag(logFlag + "thirdListTextWidget_")
        mFourthListTextWidget?.setFlag(logFlag + "fourthListTextWidget_")
        mMainTextWidget?.setFlag(logFlag + "mainTextWidget_")
        mSubTextWidget?.setFlag(logFlag + "subTextWidget_")
        mAuxiliaryTextWidget?.setFlag(logFlag + "auxiliaryTextWidget_")

        //transform each view layout
        mMainTextWidget?.let {
            val layoutData = mMainContentLayout
            if (layoutData != null && it != null) {
                it.transformLayout(layoutData, baseTemplate)
            }
        }
        mSubTextWidget?.let {
            val layoutData = mSubContentLayout
            if (layoutData != null && it != null) {
                it.transformLayout(layoutData, baseTemplate)
            }
        }
        mAuxiliaryTextWidget?.let {
            val layoutData = mAuxiliaryContentLayout
            if (layoutData != null && it != null) {
                it.transformLayout(layoutData, baseTemplate)
            }
        }
        mCircleBarWidget?.let {
            val layoutData = mChartWidgetLayout
            if (layoutData != null && it != null) {
                it.transformLayout(layoutData, baseTemplate)
            }
        }
        mFirstListTextWidget?.let {
            val layoutData = mFirstListContentLayout
            if (layoutData != null && it != null) {
                it.transformLayout(layoutData, baseTemplate)
            }
        }
        mSecondListTextWidget?.let {
            val layoutData = mSecondListContentLayout
            if (layoutData != null && it != null) {
                it.transformLayout(layoutData, baseTemplate)
            }
        }
        mThirdListTextWidget?.let {
            val layoutData = mThirdListContentLayout
            if (layoutData != null && it != null) {
                it.transformLayout(layoutData, baseTemplate)
            }
        }
        mFourthListTextWidget?.let {
            val layoutData = mFourthListContentLayout
            if (layoutData != null && it != null) {
                it.transformLayout(layoutData, baseTemplate)
            }
        }

        //listcontent Type visibility
        when (mListContentType) {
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
                // Case 3 expects all four list widgets in the inflated layout with margin-capable
                // params, because the non-safe cast of a null or other params type throws.
                var params = mFirstListTextWidget?.layoutParams as ViewGroup.MarginLayoutParams
                // dp2px result is truncated by toInt: at density 2.75, 15dp gives 41.25 and
                // becomes 41px, and 6dp gives 16.5 and becomes 16px.
                params.topMargin = dp2px(context, 15f).toInt()
                // Assigning layoutParams back is what makes the changed margin take effect, since
                // setLayoutParams requests a new layout pass.
                mFirstListTextWidget?.layoutParams = params
                params = mSecondListTextWidget?.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = dp2px(context, 6f).toInt()
                mSecondListTextWidget?.layoutParams = params
                params = mThirdListTextWidget?.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = dp2px(context, 6f).toInt()
                mThirdListTextWidget?.layoutParams = params
                params = mFourthListTextWidget?.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = dp2px(context, 6f).toInt()
                mFourthListTextWidget?.layoutParams = params
            }
            else -> VivoLog.e(TAG, logFlag + "transformLayout error content type " + mListContentType)
        }

        // The inflated tree replaces the one from any earlier transformLayout call.
        removeAllViews()
        // The newly inflated tree becomes the only child, so widget fields and displayed views
        // stay in step.
        addView(layout)
    }

    /**
     * Passes the background bundle unchanged to the inherited implementation, adding nothing of
     * its own.
     */
    override fun fillBackground(bundle: Bundle?) {
        super.fillBackground(bundle)
    }

    override fun setProtVersion(version: Int) {
        super.setProtVersion(version)
    }

    /**
     * Only state flags 1 and 2 are forwarded, to every bound widget with the same extra data; any
     * other flag is ignored here and never reaches the children.
     */
    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        if (stateFlag == 1 || stateFlag == 2) {

            //state change for each view
            mCircleBarWidget?.let {
                if (it != null) it.stateChange(stateFlag, exData)
            }

            mFirstListTextWidget?.let {
                if (it != null) it.stateChange(stateFlag, exData)
            }

            mSecondListTextWidget?.let {
                if (it != null) it.stateChange(stateFlag, exData)
            }

            mThirdListTextWidget?.let {
                if (it != null) it.stateChange(stateFlag, exData)
            }

            mFourthListTextWidget?.let {
                if (it != null) it.stateChange(stateFlag, exData)
            }

            mMainTextWidget?.let {
                if (it != null) it.stateChange(stateFlag, exData)
            }

            mSubTextWidget?.let {
                if (it != null) it.stateChange(stateFlag, exData)
            }

            mAuxiliaryTextWidget?.let {
                if (it != null) it.stateChange(stateFlag, exData)
            }
        }
    }

    /**
     * Converts dp to pixels by multiplying by the display density, returning a Float that callers
     * truncate, so at density 2.0, 6dp gives exactly 12px.
     */
    private fun dp2px(context: Context, dpValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        return dpValue * scale
    }
}

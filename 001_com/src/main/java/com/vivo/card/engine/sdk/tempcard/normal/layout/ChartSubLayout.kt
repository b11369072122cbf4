/*
 * Builds one card section that pairs an auxiliary text line with a chart widget, which is either a
 * horizontal progress bar or a pip-up bar chosen by the layout bundle. transformLayout must run
 * first. It reads the chart style and the text direction, inflates a matching layout resource,
 * keeps references to the two text views and the two bar widgets, and passes the chart layout
 * bundle to whichever widget it found. fillData then stores the texts and chart data, forwards the
 * chart data to that widget, and sets the text through updateContent. stateChange later re-applies
 * the night or color variant of the text and forwards the same flag to the widget.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Keep

import com.torviria.core.utils.VResUtils
import com.vivo.card.engine.core.StateChangedObserver
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.TypefaceHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.util.getColorTextData
import com.vivo.card.engine.sdk.tempcard.normal.widget.HorizontalBarWidget
import com.vivo.card.engine.sdk.tempcard.normal.widget.PipUpBarWidget

/**
 * 助手卡片：图文图组件中的老版本小白条和横向线性进度条样式组件
 */
@Keep
class ChartSubLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {
    private val TAG: String = "ChartSubLayout"

    /**
     * Prefix added to every log line. transformLayout also uses it to build the child widgets'
     * prefixes, so setFlag has to be called before transformLayout for those prefixes to include
     * it.
     */
    private var logFlag: String? = null

    // 图文图控件样式：1 横向线性进度条 2 老版本小白条
    private var mChartWidgetType = 0

    // 布局：正文辅文排列方向 1 辅文在前 2 辅文在后
    private var mAuxiliaryContentLayout = 1

    // 布局：图表布局
    private var mChartWidgetLayout: Bundle? = Bundle()

    private var mAuxiliaryContentData = ""

    // 数据：夜间模式普通内容
    private var mContentDataNight: CharSequence? = null

    // 数据：普通内容
    private var mContentData: CharSequence? = null

    // 数据：图文图
    private var mChartWidgetData: Bundle? = Bundle()

    /**
     * Auxiliary text view found by the id ending in _above. Direction 1 makes it visible;
     * transformLayout sets this and fillData sets it again.
     */
    private var mAuxiliaryAboveText: TextView? = null

    /**
     * Auxiliary text view found by the id ending in _below. Direction 2 makes it visible.
     */
    private var mAuxiliaryBelowText: TextView? = null

    // 横向线性进度条组件
    private var mHorizontalBarWidget: HorizontalBarWidget? = null

    // 老版本小白条组件
    private var mPipUpBarWidget: PipUpBarWidget? = null

    /**
     * Works only on views created by transformLayout. If it is called before transformLayout, the
     * texts and chart data are stored but nothing is shown. A later transformLayout does not apply
     * them, so another fillData is needed.
     */
    override fun fillData(dataBundle: Bundle) {
        VivoLog.d(TAG, "${logFlag}fillData $dataBundle")
        // 普通内容
        mContentData =
            dataBundle.getCharSequence("lv.service.card.helparea.textchart.data.descContent")
        // 夜间模式内容
        mContentDataNight =
            dataBundle.getCharSequence("lv.service.card.helparea.textchart.data.descContent.night")
        // 控件距离辅助内容的间距
        val mChartMarginTop = dataBundle.getInt(
            "lv.service.card.helparea.textchart.data.marginBottom", 0
        )
        // 辅助内容字体
        val mFamilyName =
            dataBundle.getString("lv.service.card.helparea.textchart.data.descContent.familyName")
        // 图表数据
        mChartWidgetData = dataBundle.getBundle("lv.service.card.helparea.textchart.data.chartWidget")

        // A missing normal content hides both auxiliary texts, even the one transformLayout made
        // visible; a later fill with content shows the one the layout picked again.
        mContentData ?: run {
            mAuxiliaryAboveText?.visibility = View.GONE
            mAuxiliaryBelowText?.visibility = View.GONE
        }
        // Only the text that matches the stored direction is shown again. For a direction other
        // than 1 or 2, neither text becomes visible here.
        if (mContentData != null) {
            when (mAuxiliaryContentLayout) {
                1 -> mAuxiliaryAboveText?.visibility = View.VISIBLE
                2 -> mAuxiliaryBelowText?.visibility = View.VISIBLE
            }
        }

        // Without a family name, both texts keep their current typeface. With one, the same
        // typeface goes to both texts, including the hidden one.
        mAuxiliaryAboveText?.let {
            mFamilyName?.let { familyName ->
                TypefaceHelper.applyTypeface(familyName, it)
            }
        }

        mAuxiliaryBelowText?.let {
            mFamilyName?.let { familyName ->
                TypefaceHelper.applyTypeface(familyName, it)
            }
        }

        // Whichever widget the inflated resource contained receives the chart bundle. If the chart
        // bundle is missing, the widget keeps the data it was given earlier.
        mHorizontalBarWidget?.apply {
            mChartWidgetData?.let {
                fillData(it)
            }
        }

        mPipUpBarWidget?.apply {
            mChartWidgetData?.let {
                fillData(it)
            }
        }

        // Text is set after the widgets are filled. It always follows the observer's current night
        // flag, never a value from the bundle.
        updateContent(StateChangedObserver.getInstance().isNightMode)

        // The bottom margin is set on every fill, so a missing key resets an earlier margin to the
        // value for 0. Reassigning layoutParams makes the change take effect.
        mHorizontalBarWidget?.apply {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            // The margin value from the bundle is passed through VResUtils.b before use, with 0 when the
            // key is absent.
            lp.bottomMargin = VResUtils.b(mChartMarginTop)
            layoutParams = lp
        }

    }

    override fun setFlag(flag: String) {
        logFlag = flag
    }

    /**
     * Flags 1 and 2 are handled the same way. The night flag comes from exData and is false when
     * exData is null or lacks the key. The texts are then refreshed, and the flag goes unchanged
     * to the chart widget. All other flags are ignored.
     */
    override fun stateChange(
        stateFlag: Int,
        exData: Bundle?
    ) {
        when (stateFlag) {
            1,
            2 -> {
                val isNightMode = exData?.getBoolean("isNightMode")
                    ?: false
                updateContent(isNightMode)

                mHorizontalBarWidget?.stateChange(stateFlag, exData)
                mPipUpBarWidget?.stateChange(stateFlag, exData)
            }
            else -> {
            }
        }
    }

    /**
     * Calling this again rebuilds the whole section. If the style is neither 1 nor 2 (it is 0 when
     * the key is missing), the method logs and returns, keeping the previous views. By then the
     * direction and chart layout fields have already been overwritten.
     */
    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        VivoLog.d(TAG, "${logFlag}transformLayout $layoutBundle")
        // 辅文方向
        mAuxiliaryContentLayout = layoutBundle.getInt("lv.service.card.helparea.textchart.layout.direction")
        // 指定控件样式
        mChartWidgetType = layoutBundle.getInt("lv.service.card.helparea.textchart.layout.chartWidgetType")
        // 控件的布局
        mChartWidgetLayout =
            layoutBundle.getBundle("lv.service.card.helparea.textchart.layout.chartWidget")

        var layoutId = 0
        when (mChartWidgetType) {
            // 横向线性进度条的默认布局
            1 -> {
                layoutId = R.layout.lv_service_card_chart_sub_layout_text_horizontalbar
            }
            // 老版本小白条的默认布局
            2 -> {
                layoutId = R.layout.lv_service_card_chart_sub_layout_text_pipupbar
            }
            else -> {
                VivoLog.e(TAG, "${logFlag}transformLayout error mChartWidgetType $mChartWidgetType")
            }
        }

        if (layoutId == 0) {
            VivoLog.e(TAG, "${logFlag}transformLayout layoutId is 0")
            return
        }

        // Inflated without a parent, so layout attributes on the resource's root are not applied.
        // The root gets this LinearLayout's default params when it is added at the end.
        val layoutView = LayoutInflater.from(context).inflate(layoutId, null)
        mAuxiliaryAboveText = layoutView.findViewById(R.id.chart_sub_layout_auxiliary_text_above)
        mAuxiliaryBelowText = layoutView.findViewById(R.id.chart_sub_layout_auxiliary_text_below)
        // findViewById returns null for an id the chosen resource lacks. Every later use of these
        // four fields is null-safe, so a missing view is simply skipped.
        mPipUpBarWidget = layoutView.findViewById(R.id.chart_sub_layout_pipup_bar)
        mHorizontalBarWidget = layoutView.findViewById(R.id.chart_sub_layout_horizontal_bar)
        // Child prefixes extend the current logFlag. For example, a flag "card1_" gives
        // "card1_horizontalBarWidget_".
        mHorizontalBarWidget?.setFlag("${logFlag}horizontalBarWidget_")
        mPipUpBarWidget?.setFlag("${logFlag}pipUpBarWidget_")
        // 排版辅助文字
        when (mAuxiliaryContentLayout) {
            1 -> {
                mAuxiliaryBelowText?.visibility = View.GONE
                mAuxiliaryAboveText?.visibility = View.VISIBLE
            }
            2 -> {
                mAuxiliaryAboveText?.visibility = View.GONE
                mAuxiliaryBelowText?.visibility = View.VISIBLE
            }
            else -> {
                // With an unknown direction, both texts keep the visibility they have in the
                // inflated resource.
                VivoLog.e(
                    TAG,
                    "${logFlag}transformLayout error mAuxiliaryContentLayout $mAuxiliaryContentLayout"
                )
            }
        }

        // 排版图表组件
        mHorizontalBarWidget?.apply {
            mChartWidgetLayout?.let {
                transformLayout(it, baseTemplate)
            }
        }

        mPipUpBarWidget?.apply {
            mChartWidgetLayout?.let {
                transformLayout(it, baseTemplate)
            }
        }

        // The inflated view replaces the one from any earlier transformLayout call.
        removeAllViews()
        addView(layoutView)
    }

    /**
     * 更新辅助文字内容
     */
    fun updateContent(isNightMode: Boolean) {
        // When checkColorMode() is true, the day content always wins, passed through
        // getColorTextData. Otherwise the night text is used only if night mode is on and that
        // text is non-empty; failing that, the day text is used if non-empty. If neither is
        // chosen, the views keep their previous text. Example: night on, night text empty, day
        // text "12" shows "12".
        if (StateChangedObserver.getInstance().checkColorMode()) {
            mAuxiliaryAboveText?.text = getColorTextData(mContentData)
            mAuxiliaryBelowText?.text = getColorTextData(mContentData)

            return
        }

        if (isNightMode && !TextUtils.isEmpty(mContentDataNight)) {
            mAuxiliaryAboveText?.text = mContentDataNight
            mAuxiliaryBelowText?.text = mContentDataNight
        } else if (!TextUtils.isEmpty(mContentData)) {
            mAuxiliaryAboveText?.text = mContentData
            mAuxiliaryBelowText?.text = mContentData
        }
    }

}

/*
 * Lays out and fills a list card of up to four text rows, each a ListTextWidget looked up by id
 * after inflation. The host calls transformLayout with a layout bundle, which stores the layout
 * type in mType, hides the rows that type excludes, and hands each row its own layout sub-bundle
 * plus margins and heights. fillData then passes each row its data sub-bundle and reads mType to
 * decide which filled rows become visible, so transformLayout must run first for a new type to
 * affect visibility. setFlag and stateChange fan out to the four rows, and setFlag also sets the
 * prefix used on every log line.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.Keep
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.dynamiccard.resolver.PropertyHelper
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.widget.ListTextWidget

/**
 * 列表式布局容器
 * 2*2文本列表模板
 */
@Keep
class TwoXTwoListLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes), ITransform {

    /**
     * Log tag; logFlag is put before each message, so until setFlag runs the prefix prints as the
     * text null.
     */
    val TAG = "2*2ListLayout"

    /**
     * Row views stay null until onFinishInflate binds them; while a row is null, every method
     * skips it, and fillData takes the same branch as for missing data.
     */
    private var firstContent: ListTextWidget? = null
    private var secondContent: ListTextWidget? = null
    private var thirdContent: ListTextWidget? = null
    private var fourthContent: ListTextWidget? = null

    private var logFlag: String? = null

    /**
     * 容器类型：1、2、3，其他值视为错误
     */
    private var mType: Int = 1

    /**
     * Reads four optional sub-bundles, one per row, and routes each to that row's own fillData.
     */
    override fun fillData(dataBundle: Bundle) {
        VivoLog.i(TAG, logFlag + "fillData dataBundle=" + dataBundle)
        val firstContentData = dataBundle.getBundle("lv.service.card.infoarea.main.listlayout.data.firstContent") //第1条数据
        val secondContentData = dataBundle.getBundle("lv.service.card.infoarea.main.listlayout.data.secondContent") //第2条数据
        val thirdContentData = dataBundle.getBundle("lv.service.card.infoarea.main.listlayout.data.thirdContent") //第3条数据
        val fourthContentData = dataBundle.getBundle("lv.service.card.infoarea.main.listlayout.data.fourthContent") //第4条数据
        // A row with no data bundle is set GONE, so fewer than four entries collapse the list
        // instead of leaving empty rows. A row that gets data is set back to VISIBLE, unless the
        // current layout type hides it.
        if (firstContentData != null && firstContent != null) {
            firstContent!!.fillData(firstContentData)
            firstContent?.setVisibility(View.VISIBLE)
        } else {
            VivoLog.i(TAG, logFlag + "fillData firstContentData is null")
            firstContent?.setVisibility(View.GONE)
        }
        if (secondContentData != null && secondContent != null) {
            secondContent!!.fillData(secondContentData)
            secondContent?.setVisibility(View.VISIBLE)
        } else {
            VivoLog.i(TAG, logFlag + "fillData secondContentData is null")
            secondContent?.setVisibility(View.GONE)
        }
        if (thirdContentData != null && thirdContent != null) {
            thirdContent!!.fillData(thirdContentData)
            // With mType 3, the third row still receives its data but keeps the GONE set by
            // transformLayout; with 1, 2 or an unknown value such as 0, it becomes VISIBLE.
            if (mType != 3) thirdContent?.setVisibility(View.VISIBLE)
        } else {
            VivoLog.i(TAG, logFlag + "fillData thirdContentData is null")
            thirdContent?.setVisibility(View.GONE)
        }
        if (fourthContentData != null && fourthContent != null) {
            fourthContent!!.fillData(fourthContentData)
            // The fourth row is shown only when mType is neither 2 nor 3, so an unrecognised type
            // shows all four rows that received data, as type 1 does.
            if (mType != 2 && mType != 3) fourthContent?.setVisibility(View.VISIBLE)
        } else {
            VivoLog.i(TAG, logFlag + "fillData fourthContentData is null")
            fourthContent?.setVisibility(View.GONE)
        }
    }

    /**
     * Runs once the XML children exist; findViewById returns null for an id not in the inflated
     * layout, leaving that row null.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        firstContent = findViewById(R.id.first_text_list_widget_22)
        secondContent = findViewById(R.id.second_text_list_widget_22)
        thirdContent = findViewById(R.id.third_text_list_widget_22)
        fourthContent = findViewById(R.id.fourth_text_list_widget_22)
    }

    /**
     * Each row gets the container's flag plus its own suffix, so rows can be told apart in the
     * logs; for example, flag "card_" gives "card_firstContent_".
     */
    override fun setFlag(flag: String) {
        logFlag = flag
        firstContent?.setFlag(flag + "firstContent_")
        secondContent?.setFlag(flag + "secondContent_")
        thirdContent?.setFlag(flag + "thirdContent_")
        fourthContent?.setFlag(flag + "fourthContent_")
    }

    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        // Only state flags 1 and 2 reach the rows; any other value is dropped without a log.
        // exData may be null and is passed on as given.
        if (stateFlag == 1 || stateFlag == 2) {
            firstContent?.stateChange(stateFlag, exData)
            secondContent?.stateChange(stateFlag, exData)
            thirdContent?.stateChange(stateFlag, exData)
            fourthContent?.stateChange(stateFlag, exData)
        }
    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        // Bundle.getInt returns 0 when the key is absent, so a layout bundle with no type lands in
        // the else branch and relays out nothing.
        mType = layoutBundle.getInt("lv.service.card.infoarea.main.listlayout.layout.type")
        VivoLog.i(TAG, logFlag + "transformLayout layoutBundle=" + layoutBundle + " ,mType:  " + mType)
        val firstContentLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.listlayout.layout.firstContent") //第一条布局的数据
        val secondContentLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.listlayout.layout.secondContent") //第二条布局的数据
        val thirdContentLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.listlayout.layout.thirdContent") //第三条布局的数据
        val fourthContentLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.listlayout.layout.fourthContent") //第四条布局的数据
        // The type picks how many rows show: 1 keeps all four, 2 hides the fourth, 3 hides the
        // third and fourth. Rows hidden here stay GONE, since fillData does not show them again.
        when (mType) {
            // Type 1 makes all four rows 20dp high and gives a 10dp top margin to the first row
            // only.
            1 -> {
                if (firstContentLayout != null && firstContent != null) {
                    firstContent!!.transformLayout(firstContentLayout, baseTemplate)
                    // The cast holds because children of a LinearLayout carry
                    // LinearLayout.LayoutParams, a MarginLayoutParams subclass. Assigning
                    // layoutParams back makes the view request a new layout pass.
                    val layoutParams1 = firstContent!!.layoutParams as MarginLayoutParams
                    layoutParams1.topMargin = PropertyHelper.dip2px(context, 10f)
                    layoutParams1.height = PropertyHelper.dip2px(context, 20f)
                    firstContent!!.layoutParams = layoutParams1
                }
                if (secondContentLayout != null && secondContent != null) {
                    secondContent!!.transformLayout(secondContentLayout, baseTemplate)
                    val layoutParams2 = secondContent!!.layoutParams as MarginLayoutParams
                    layoutParams2.height = PropertyHelper.dip2px(context, 20f)
                    secondContent!!.layoutParams = layoutParams2
                }
                if (thirdContentLayout != null && thirdContent != null) {
                    thirdContent!!.transformLayout(thirdContentLayout, baseTemplate)
                    val layoutParams3 = thirdContent!!.layoutParams as MarginLayoutParams
                    layoutParams3.height = PropertyHelper.dip2px(context, 20f)
                    thirdContent!!.layoutParams = layoutParams3
                }
                if (fourthContentLayout != null && fourthContent != null) {
                    fourthContent!!.transformLayout(fourthContentLayout, baseTemplate)
                    val layoutParams4 = fourthContent!!.layoutParams as MarginLayoutParams
                    layoutParams4.height = PropertyHelper.dip2px(context, 20f)
                    fourthContent!!.layoutParams = layoutParams4
                }
            }
            2 -> {
                // Type 2 hides the fourth row even if its layout data arrived. The first three
                // rows get a 20dp height and top margins of 15, 6 and 6 dp.
                fourthContent?.setVisibility(View.GONE)
                if (firstContentLayout != null && firstContent != null) {
                    firstContent!!.transformLayout(firstContentLayout, baseTemplate)
                    val layoutParams1 = firstContent!!.layoutParams as MarginLayoutParams
                    layoutParams1.topMargin = PropertyHelper.dip2px(context, 15f)
                    layoutParams1.height = PropertyHelper.dip2px(context, 20f)
                    firstContent!!.layoutParams = layoutParams1
                }
                if (secondContentLayout != null && secondContent != null) {
                    secondContent!!.transformLayout(secondContentLayout, baseTemplate)
                    val layoutParams2 = secondContent!!.layoutParams as MarginLayoutParams
                    layoutParams2.topMargin = PropertyHelper.dip2px(context, 6f)
                    layoutParams2.height = PropertyHelper.dip2px(context, 20f)
                    secondContent!!.layoutParams = layoutParams2
                }
                if (thirdContentLayout != null && thirdContent != null) {
                    thirdContent!!.transformLayout(thirdContentLayout, baseTemplate)
                    val layoutParams3 = thirdContent!!.layoutParams as MarginLayoutParams
                    layoutParams3.topMargin = PropertyHelper.dip2px(context, 6f)
                    layoutParams3.height = PropertyHelper.dip2px(context, 20f)
                    thirdContent!!.layoutParams = layoutParams3
                }
            }
            3 -> {
                // Type 3 lays out only the first two rows, with top margins of 15 and 10 dp. Their
                // heights are not set here, so they keep whatever height they already had.
                thirdContent?.setVisibility(View.GONE)
                fourthContent?.setVisibility(View.GONE)
                if (firstContentLayout != null && firstContent != null) {
                    firstContent!!.transformLayout(firstContentLayout, baseTemplate)
                    val layoutParams1 = firstContent!!.layoutParams as MarginLayoutParams
                    layoutParams1.topMargin = PropertyHelper.dip2px(context, 15f)
                    firstContent!!.layoutParams = layoutParams1
                }
                if (secondContentLayout != null && secondContent != null) {
                    secondContent!!.transformLayout(secondContentLayout, baseTemplate)
                    val layoutParams2 = secondContent!!.layoutParams as MarginLayoutParams
                    layoutParams2.topMargin = PropertyHelper.dip2px(context, 10f)
                    secondContent!!.layoutParams = layoutParams2
                }
            }
            else -> {
                // mType keeps the unrecognised value, so fillData later treats it like type 1 when
                // choosing which rows to show.
                VivoLog.e(TAG, logFlag + "transformLayout mType error: " + mType)
            }
        }
    }
}

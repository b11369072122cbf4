/*
 * A vertical list of up to four ListTextWidget rows, which are found by id after inflation and
 * then driven by bundles read from fixed per-row keys. transformLayout stores a layout type (1, 2
 * or 3) in mType and sets each row's margins and heights. It also hides the rows that type leaves
 * out. fillData fills the rows and reads mType so that rows hidden by types 2 and 3 stay hidden
 * even when data arrives. So transformLayout must run before fillData for a new type. Log flags
 * and state changes go to every row that exists.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.Keep
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.dynamiccard.resolver.PropertyHelper
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.widget.ListTextWidget

@Keep
class FourXTwoListLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {

    /**
     * Log tag; each message is prefixed with logFlag.
     */
    val TAG = "4*2ListLayout"

    /**
     * The four rows stay null until onFinishInflate, and a row also stays null if the inflated
     * layout lacks its id; every use goes through ?. so a missing row is skipped.
     */
    private var firstContent: ListTextWidget? = null
    private var secondContent: ListTextWidget? = null
    private var thirdContent: ListTextWidget? = null
    private var fourthContent: ListTextWidget? = null

    /**
     * Null until setFlag, so earlier log lines start with the text "null".
     */
    private var logFlag: String? = null
    /**
     * Defaults to 1 and is changed only by transformLayout; fillData reads it to decide whether
     * rows three and four may become visible.
     */
    private var mType = 1

    /**
     * Each row is filled only if both its data bundle and its widget exist. Otherwise the row is
     * set to GONE. A row that gets data is set back to VISIBLE, unless the current layout type
     * hides it.
     */
    override fun fillData(dataBundle: Bundle) {
        VivoLog.i(TAG, logFlag + "fillData " + dataBundle)
        val firstContentData =
            dataBundle.getBundle("lv.service.card.infoarea.main.listlayout.data.firstContent")
        val secondContentData =
            dataBundle.getBundle("lv.service.card.infoarea.main.listlayout.data.secondContent")
        val thirdContentData =
            dataBundle.getBundle("lv.service.card.infoarea.main.listlayout.data.thirdContent")
        val fourthContentData =
            dataBundle.getBundle("lv.service.card.infoarea.main.listlayout.data.fourthContent")
        if (null != firstContentData && null != firstContent) {
            firstContent?.fillData(firstContentData)
            firstContent?.visibility = View.VISIBLE
        } else {
            VivoLog.i(TAG, logFlag + "fillData firstContentData is null")
            firstContent?.visibility = View.GONE
        }
        if (null != secondContentData && null != secondContent) {
            secondContent?.fillData(secondContentData)
            secondContent?.visibility = View.VISIBLE
        } else {
            VivoLog.i(TAG, logFlag + "fillData secondContentData is null")
            secondContent?.visibility = View.GONE
        }
        if (null != thirdContentData && null != thirdContent) {
            thirdContent?.fillData(thirdContentData)
            // With type 3 a filled third row keeps the GONE that transformLayout gave it.
            if (mType != 3) thirdContent?.visibility = View.VISIBLE
        } else {
            VivoLog.i(TAG, logFlag + "fillData thirdContentData is null")
            thirdContent?.visibility = View.GONE
        }
        if (null != fourthContentData && null != fourthContent) {
            fourthContent?.fillData(fourthContentData)
            // Types 2 and 3 hide the fourth row. For example, type 2 with data for all four rows
            // shows rows one to three, while row four is filled but stays GONE.
            if (mType != 2 && mType != 3) fourthContent?.visibility = View.VISIBLE
        } else {
            VivoLog.i(TAG, logFlag + "fillData fourthContentData is null")
            fourthContent?.visibility = View.GONE
        }
    }

    /**
     * Child views from XML can only be found once inflation has finished, so calls made before
     * this reach no rows.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        firstContent = findViewById(R.id.first_text_list_widget)
        secondContent = findViewById(R.id.second_text_list_widget)
        thirdContent = findViewById(R.id.third_text_list_widget)
        fourthContent = findViewById(R.id.fourth_text_list_widget)
    }

    /**
     * Each row gets the parent flag plus its own suffix; for example, flag "card_" gives
     * "card_thirdContent_".
     */
    override fun setFlag(flag: String) {
        logFlag = flag
        firstContent?.setFlag("$flag" + "firstContent_")
        secondContent?.setFlag("$flag" + "secondContent_")
        thirdContent?.setFlag("$flag" + "thirdContent_")
        fourthContent?.setFlag("$flag" + "fourthContent_")
    }

    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        // Only state flags 1 and 2 reach the rows; every other value is ignored.
        if (stateFlag == 1 || stateFlag == 2) {
            firstContent?.stateChange(stateFlag, exData)
            secondContent?.stateChange(stateFlag, exData)
            thirdContent?.stateChange(stateFlag, exData)
            fourthContent?.stateChange(stateFlag, exData)
        }
    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        // getInt gives 0 when the key is missing; 0 falls to the else branch, which only logs.
        // fillData then treats 0 like type 1, since it is neither 2 nor 3.
        mType = layoutBundle.getInt("lv.service.card.infoarea.main.listlayout.layout.type")
        VivoLog.d(TAG, logFlag + "transformLayout mType:  " + mType)
        val firstContentData =
            layoutBundle.getBundle("lv.service.card.infoarea.main.listlayout.layout.firstContent")
        val secondContentData =
            layoutBundle.getBundle("lv.service.card.infoarea.main.listlayout.layout.secondContent")
        val thirdContentData =
            layoutBundle.getBundle("lv.service.card.infoarea.main.listlayout.layout.thirdContent")
        val fourthContentData =
            layoutBundle.getBundle("lv.service.card.infoarea.main.listlayout.layout.fourthContent")
        // Type 1 gives all four rows a 20dp height and the first row a 10dp top margin. Type 2
        // gives three rows a 20dp height, with top margins of 15, 6 and 6. Type 3 sets only the
        // top margins of two rows, 15 and 10, and leaves their heights as before. A row with no
        // layout bundle keeps its previous params.
        when (mType) {
            1 -> {
                firstContentData?.let { content ->
                    firstContent?.transformLayout(content, baseTemplate)
                    firstContent?.let {
                        // LinearLayout children carry LinearLayout.LayoutParams, which extend
                        // MarginLayoutParams, so this cast holds for rows inflated into this
                        // layout.
                        val mLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                        mLayoutParams.topMargin = PropertyHelper.dip2px(context, 10f)
                        mLayoutParams.height = PropertyHelper.dip2px(context, 20f)
                        // Assigning layoutParams back asks for a new layout pass; editing the
                        // object in place alone would not.
                        it.layoutParams = mLayoutParams
                    }
                }
                secondContentData?.let { content ->
                    secondContent?.transformLayout(content, baseTemplate)
                    secondContent?.let {
                        val mLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                        mLayoutParams.height = PropertyHelper.dip2px(context, 20f)
                        it.layoutParams = mLayoutParams
                    }
                }
                thirdContentData?.let { content ->
                    thirdContent?.transformLayout(content, baseTemplate)
                    thirdContent?.let {
                        val mLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                        mLayoutParams.height = PropertyHelper.dip2px(context, 20f)
                        it.layoutParams = mLayoutParams
                    }
                }
                fourthContentData?.let { content ->
                    fourthContent?.transformLayout(content, baseTemplate)
                    fourthContent?.let {
                        val mLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                        mLayoutParams.height = PropertyHelper.dip2px(context, 20f)
                        it.layoutParams = mLayoutParams
                    }
                }
            }
            2 -> {
                // Only row four is hidden here; rows one to three are not made visible. A row
                // hidden by an earlier type 3 stays GONE until fillData gives it data.
                fourthContent?.visibility = View.GONE
                firstContentData?.let { content ->
                    firstContent?.transformLayout(content, baseTemplate)
                    firstContent?.let {
                        val mLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                        mLayoutParams.topMargin = PropertyHelper.dip2px(context, 15f)
                        mLayoutParams.height = PropertyHelper.dip2px(context, 20f)
                        it.layoutParams = mLayoutParams
                    }
                }
                secondContentData?.let { content ->
                    secondContent?.transformLayout(content, baseTemplate)
                    secondContent?.let {
                        val mLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                        mLayoutParams.topMargin = PropertyHelper.dip2px(context, 6f)
                        mLayoutParams.height = PropertyHelper.dip2px(context, 20f)
                        it.layoutParams = mLayoutParams
                    }
                }
                thirdContentData?.let { content ->
                    thirdContent?.transformLayout(content, baseTemplate)
                    thirdContent?.let {
                        val mLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                        mLayoutParams.topMargin = PropertyHelper.dip2px(context, 6f)
                        mLayoutParams.height = PropertyHelper.dip2px(context, 20f)
                        it.layoutParams = mLayoutParams
                    }
                }
            }
            3 -> {
                // Heights are not set in type 3, so rows one and two keep the height from the XML
                // or from an earlier transform.
                thirdContent?.visibility = View.GONE
                fourthContent?.visibility = View.GONE
                firstContentData?.let { content ->
                    firstContent?.transformLayout(content, baseTemplate)
                    firstContent?.let {
                        val mLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                        mLayoutParams.topMargin = PropertyHelper.dip2px(context, 15f)
                        it.layoutParams = mLayoutParams
                    }
                }
                secondContentData?.let { content ->
                    secondContent?.transformLayout(content, baseTemplate)
                    secondContent?.let {
                        val mLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                        mLayoutParams.topMargin = PropertyHelper.dip2px(context, 10f)
                        it.layoutParams = mLayoutParams
                    }
                }
            }
            else -> {
                // mType keeps the unknown value, and row layout and visibility are left unchanged.
                VivoLog.e(TAG, "$logFlag" + "transformLayout error:  $mType")
            }
        }
    }
}

/*
 * A RelativeLayout container for a card's main info area. It reads an integer type from a layout
 * Bundle, inflates the matching child layout and passes data and state on to it. transformLayout
 * must run first: it stores the type, inflates the child, adds it full-size and hands it the same
 * Bundle and template. Later, fillData switches on the stored type to reach that same child field,
 * while setFlag and stateChange go to every child field that is non-null at the time of the call.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout.area

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.annotation.Keep

import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.layout.TwoXOneBaseLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.TwoXOneChartLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.TwoXOneEmptyLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.TwoXOneGridLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.TwoXOneListLayout
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate

@Keep
class TwoXOneMainInfoAreaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {
    private val TAG: String = "2*1MainInfoAreaLayout"

    /**
     * Log prefix set by setFlag; until then it is null, and string concatenation prints it as
     * "null".
     */
    private var logFlag:String? = null
    /**
     * One params instance is shared by whichever child gets added, with MATCH_PARENT on both axes
     * so the child fills this area.
     */
    private val itemParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    /**
     * Each child field stays null until transformLayout inflates the layout for its type.
     */
    private var mBaseLayout: TwoXOneBaseLayout? = null
    private var mListLayout: TwoXOneListLayout? = null
    private var mGridLayout: TwoXOneGridLayout? = null
    private var mChartLayout: TwoXOneChartLayout? = null
    private var mEmptyLayout: TwoXOneEmptyLayout? = null
    /**
     * Defaults to 1, so a fillData call before transformLayout takes the base branch, where
     * mBaseLayout is still null and nothing is filled.
     */
    private var mType = 1

    override fun fillData(dataBundle: Bundle) {
        // Data goes only to the child whose type was stored by transformLayout; the other fields
        // are not touched.
        VivoLog.d(TAG, logFlag + "fillData mType=" + mType)
        // info area types: 1 base, 2 list, 5 chart, 6 grid, 7 empty; 3 and 4 have no layout
        when(mType){
            1 -> {
                mBaseLayout?.fillData(dataBundle)
            }
            6 -> {
                mGridLayout?.fillData(dataBundle)
            }
            2 -> {
                mListLayout?.fillData(dataBundle)
            }
            5 -> {
                mChartLayout?.fillData(dataBundle)
            }
            7 -> {
                mEmptyLayout?.fillData(dataBundle)
            }
            3 -> {

            }
            4 -> {

            }
            else -> VivoLog.e(TAG, logFlag + "fillData error mType=" + mType)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Each child gets the flag plus its own suffix: for example, flag "card_" gives the grid child
     * "card_gridLayout_". Children that are not yet inflated miss the flag, so calling this after
     * transformLayout reaches the created child.
     */
    override fun setFlag(flag: String) {
        logFlag = flag
        mBaseLayout?.setFlag(flag + "baselayout_")
        mChartLayout?.setFlag(flag +"chartLayout_")
        mEmptyLayout?.setFlag(flag +"emptyLayout_")
        mGridLayout?.setFlag(flag + "gridLayout_")
        mListLayout?.setFlag(flag +"listLayout_")
    }

    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        // only state flags 1 and 2 are forwarded to the child layouts
        if(stateFlag == 1 || stateFlag == 2){
            mBaseLayout?.stateChange(stateFlag,exData)
            mChartLayout?.stateChange(stateFlag,exData)
            mEmptyLayout?.stateChange(stateFlag,exData)
            mGridLayout?.stateChange(stateFlag,exData)
            mListLayout?.stateChange(stateFlag,exData)
        }
    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        // Bundle.getInt returns 0 when the key is absent, and 0 falls into the else branch, which
        // logs an error and adds no view.
        mType = layoutBundle.getInt("lv.service.card.layout.infoarea.type")
        VivoLog.d(TAG, logFlag + "transformLayout layoutBundle=" + layoutBundle + ", mType=" + mType)
        when(mType){
            1 -> {
                // Inflating with a null root returns the view unattached, so its params are set
                // here before addView. For example, type 6 takes the grid branch below instead.
                mBaseLayout = LayoutInflater.from(getContext()).inflate(R.layout.lv_service_card_baselayout_21,null) as TwoXOneBaseLayout?
                mBaseLayout?.layoutParams = itemParams
                addView(mBaseLayout)
                // The child receives the whole layout Bundle and template to configure itself.
                mBaseLayout?.transformLayout(layoutBundle,baseTemplate)
            }
            6 -> {
                mGridLayout = LayoutInflater.from(getContext()).inflate(R.layout.lv_service_card_gridlayout_21,null) as TwoXOneGridLayout?
                mGridLayout?.layoutParams = itemParams
                addView(mGridLayout)
                mGridLayout?.transformLayout(layoutBundle,baseTemplate)
            }
            2 -> {
                mListLayout = LayoutInflater.from(getContext()).inflate(R.layout.lv_service_card_listlayout_21,null) as TwoXOneListLayout?
                mListLayout?.layoutParams = itemParams
                addView(mListLayout)
                mListLayout?.transformLayout(layoutBundle,baseTemplate)
            }
            5 -> {
                mChartLayout = LayoutInflater.from(getContext()).inflate(R.layout.lv_service_card_chartlayout_21,null) as TwoXOneChartLayout?
                mChartLayout?.layoutParams = itemParams
                addView(mChartLayout)
                mChartLayout?.transformLayout(layoutBundle,baseTemplate)
            }
            7 -> {
                mEmptyLayout = LayoutInflater.from(getContext()).inflate(R.layout.lv_service_card_emptylayout_21,null) as TwoXOneEmptyLayout?
                mEmptyLayout?.layoutParams = itemParams
                addView(mEmptyLayout)
                mEmptyLayout?.transformLayout(layoutBundle,baseTemplate)
            }
            // Types 3 and 4 are accepted quietly: no child is created and no error is logged,
            // unlike unknown values.
            3 -> {

            }
            4 -> {

            }
            else -> VivoLog.e(TAG, logFlag + "transformLayout error mType=" + mType)
        }
    }
}

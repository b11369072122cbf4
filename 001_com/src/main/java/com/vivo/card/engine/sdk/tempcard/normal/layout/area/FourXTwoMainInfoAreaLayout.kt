/*
 * Picks, at layout time, one of seven child layouts from an integer type in the layout bundle,
 * inflates it to fill this container and passes the whole layout bundle on to it. The type is kept
 * in mType, so fillData later sends data to the same child, while stateChange passes flags 1 and 2
 * to every child created so far. setFlag and setProtVersion must be called before transformLayout.
 * The flag becomes each child's log prefix at inflation, and the protocol version chooses the
 * traffic layout variant. An unknown type is logged and leaves the container without a child.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout.area

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.Keep

import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.layout.FourXTwoBaseLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.FourXTwoChartLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.FourXTwoGridLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.FourXTwoImageLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.FourXTwoListLayout
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.widget.EventWidget
import com.vivo.card.engine.sdk.tempcard.normal.widget.FourXTwoTrafficWidget

@Keep
class FourXTwoMainInfoAreaLayout : LinearLayout, ITransform {

    private val TAG = "4*2MainInfoAreaLayout"

    private var mBaseLayout: FourXTwoBaseLayout? = null
    private var mTrafficLayout: FourXTwoTrafficWidget? = null
    private var mEventWidget: EventWidget? = null
    private var mGridLayout: FourXTwoGridLayout? = null
    private var mChartLayout: FourXTwoChartLayout? = null
    private var mListLayout: FourXTwoListLayout? = null
    private var mImageLayout: FourXTwoImageLayout? = null
    /**
     * Until transformLayout runs, mType is 1, so an earlier fillData goes to mBaseLayout, which is
     * still null, and does nothing.
     */
    private var mType = 1

    /**
     * This same LayoutParams object is given to whichever child gets inflated.
     */
    private val itemParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    private var logFlag: String? = null

    /**
     * Read only when the type is 3.
     */
    private var mProtVersion = 1

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Nothing is looked up here, because the children are created in transformLayout rather than
     * declared in XML.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    override fun setFlag(flag: String) {
        // The flag is only stored, and a child built earlier keeps the prefix it was given when it
        // was inflated.
        logFlag = flag
    }

    override fun setProtVersion(protVersion: Int) {
        mProtVersion = protVersion
    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        // getInt returns 0 when the key is missing, which falls through to the error branch and
        // adds no child.
        mType = layoutBundle.getInt("lv.service.card.layout.infoarea.type")
        VivoLog.d(TAG, logFlag + "transformLayout layoutBundle=" + layoutBundle + ", mType=" + mType)
        when (mType) {
            1 -> {
                // With a null root the inflated view has no parent, so its XML layout_ attributes
                // are not applied and itemParams is set instead; the cast throws if the layout's
                // root is not the expected class.
                val baseLayout = LayoutInflater.from(context).inflate(R.layout.lv_service_card_baselayout_42, null)
                mBaseLayout = baseLayout as FourXTwoBaseLayout
                mBaseLayout?.setFlag(logFlag + "baselayout_")
                mBaseLayout?.layoutParams = itemParams
                // addView does not remove children added by earlier transformLayout calls, and the
                // field refers only to the newest child.
                addView(mBaseLayout)
                // The child gets the same bundle, type key included, and reads its own settings
                // from it.
                mBaseLayout?.transformLayout(layoutBundle, baseTemplate)
            }
            2 -> {
                val listLayout = LayoutInflater.from(context).inflate(R.layout.lv_service_card_listlayout_42, null)
                mListLayout = listLayout as FourXTwoListLayout
                mListLayout?.setFlag(logFlag + "listLayout_")
                mListLayout?.layoutParams = itemParams
                addView(mListLayout)
                mListLayout?.transformLayout(layoutBundle, baseTemplate)
            }
            3 -> {
                // protocol version 2 uses its own traffic layout
                val trafficWidget = if (mProtVersion == 2) {
                    LayoutInflater.from(context).inflate(R.layout.lv_service_card_trafficwidget_42_v2, null)
                } else {
                    LayoutInflater.from(context).inflate(R.layout.lv_service_card_trafficwidget_42, null)
                }
                mTrafficLayout = trafficWidget as FourXTwoTrafficWidget
                mTrafficLayout?.setFlag(logFlag + "trafficlayout_")
                mTrafficLayout?.layoutParams = itemParams
                addView(mTrafficLayout)
                mTrafficLayout?.transformLayout(layoutBundle, baseTemplate)
            }
            4 -> {
                val eventWidget = LayoutInflater.from(context).inflate(R.layout.lv_service_card_eventwidget, null)
                mEventWidget = eventWidget as EventWidget
                mEventWidget?.setFlag(logFlag + "eventWidget_")
                mEventWidget?.layoutParams = itemParams
                addView(mEventWidget)
                mEventWidget?.transformLayout(layoutBundle, baseTemplate)
            }
            6 -> {
                val gridLayout = LayoutInflater.from(context).inflate(R.layout.lv_service_card_gridlayout_42, null)
                mGridLayout = gridLayout as FourXTwoGridLayout
                mGridLayout?.setFlag(logFlag + "gridLayout_")
                mGridLayout?.layoutParams = itemParams
                addView(mGridLayout)
                mGridLayout?.transformLayout(layoutBundle, baseTemplate)
            }
            // The branches test exact values, so their order does not matter; a type of 7 matches
            // none of them and goes to else.
            5 -> {
                val chartLayout = LayoutInflater.from(context).inflate(R.layout.lv_service_card_chartlayout_42, null)
                mChartLayout = chartLayout as FourXTwoChartLayout
                mChartLayout?.setFlag(logFlag + "chartLayout_")
                mChartLayout?.layoutParams = itemParams
                addView(mChartLayout)
                mChartLayout?.transformLayout(layoutBundle, baseTemplate)
            }
            8 -> {
                val imageLayout = LayoutInflater.from(context).inflate(R.layout.lv_service_card_image_layout_42, null)
                mImageLayout = imageLayout as FourXTwoImageLayout
                mImageLayout?.setFlag(logFlag + "imageLayout_")
                mImageLayout?.layoutParams = itemParams
                addView(mImageLayout)
                mImageLayout?.transformLayout(layoutBundle, baseTemplate)
            }
            else -> {
                VivoLog.e(TAG, logFlag + "transformLayout error mType=" + mType)
            }
        }
    }

    override fun fillData(dataBundle: Bundle) {
        VivoLog.d(TAG, logFlag + "fillData dataBundle=" + dataBundle + ", mType=" + mType)
        // These branches mirror transformLayout, so a type of 3 sends the whole bundle to
        // mTrafficLayout. If that branch never inflated a child, the call is skipped.
        when (mType) {
            1 -> {
                mBaseLayout?.fillData(dataBundle)
            }
            2 -> {
                mListLayout?.fillData(dataBundle)
            }
            3 -> {
                mTrafficLayout?.fillData(dataBundle)
            }
            4 -> {
                mEventWidget?.fillData(dataBundle)
            }
            6 -> {
                mGridLayout?.fillData(dataBundle)
            }
            5 -> {
                mChartLayout?.fillData(dataBundle)
            }
            8 -> {
                mImageLayout?.fillData(dataBundle)
            }
            else -> {
                // This matches the type logged in transformLayout, where no child was added
                // either.
                VivoLog.e(TAG, logFlag + "fillData error mType=" + mType)
            }
        }
    }

    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        when (stateFlag) {
            // All seven fields are called, and null ones are skipped. A child from an earlier
            // transformLayout of another type is still referenced, so it also gets the state
            // change.
            1, 2 -> {
                mBaseLayout?.stateChange(stateFlag, exData)
                mTrafficLayout?.stateChange(stateFlag, exData)
                mEventWidget?.stateChange(stateFlag, exData)
                mGridLayout?.stateChange(stateFlag, exData)
                mChartLayout?.stateChange(stateFlag, exData)
                mListLayout?.stateChange(stateFlag, exData)
                mImageLayout?.stateChange(stateFlag, exData)
            }
        }
    }
}

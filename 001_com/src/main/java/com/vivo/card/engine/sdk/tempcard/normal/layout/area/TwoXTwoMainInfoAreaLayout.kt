/*
 * Hosts the main information area of a 2x2 card as one full-size child view chosen by a numeric
 * type. transformLayout reads the type from the layout bundle, inflates the matching child, adds
 * it to this container and passes it the same bundle and template. fillData and stateChange later
 * forward to whichever child fields have been set. transformLayout must run before fillData,
 * because fillData dispatches on the stored type and every child field stays null until then.
 * setFlag should come first, since its value prefixes each log line and the flags handed down to
 * children.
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
import com.vivo.card.engine.sdk.tempcard.normal.layout.TwoXTwoBaseLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.TwoXTwoChartLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.TwoXTwoEmptyLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.TwoXTwoGridLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.TwoXTwoImageLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.TwoXTwoListLayout
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.widget.EventWidget
import com.vivo.card.engine.sdk.tempcard.normal.widget.TwoXTwoTrafficWidget

@Keep
class TwoXTwoMainInfoAreaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {

    private val TAG = "2*2MainInfoAreaLayout"


    /**
     * Prefix for log messages and for the flags given to child views; until setFlag runs it is
     * null, and Kotlin string concatenation then writes the text null in its place.
     */
    private var logFlag: String? = null
    private var mBaseLayout: TwoXTwoBaseLayout? = null
    private var mListLayout: TwoXTwoListLayout? = null
    private var mTrafficLayout: TwoXTwoTrafficWidget? = null
    private var mEventWidget: EventWidget? = null
    private var mChartLayout: TwoXTwoChartLayout? = null
    private var mGridLayout: TwoXTwoGridLayout? = null
    private var mEmptyLayout: TwoXTwoEmptyLayout? = null
    private var mImageLayout: TwoXTwoImageLayout? = null

    /**
     * Type code saved by transformLayout and read by fillData. It starts at 1, so a fillData call
     * before any transform takes the base branch, where mBaseLayout is still null and nothing
     * happens.
     */
    private var mType = 1

    /**
     * Inflating with a null root drops the layout parameters declared on the XML root, so each
     * inflated child gets these to fill this container in both directions; one instance is shared
     * by whichever child is created.
     */
    private val itemParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    /**
     * Sends the data bundle only to the child matching the stored type, and the safe call skips it
     * silently if that child is null. Example: after transformLayout stored 5, only mChartLayout
     * receives the bundle.
     */
    override fun fillData(dataBundle: Bundle) {
        VivoLog.d(TAG, logFlag + "fillData mType=" + mType)
        when (mType) {
            1 -> {
                mBaseLayout?.apply {
                    fillData(dataBundle)
                }
            }
            2 -> {
                mListLayout?.apply {
                    fillData(dataBundle)
                }
            }
            3 -> {
                mTrafficLayout?.apply {
                    fillData(dataBundle)
                }
            }
            4 -> {
                mEventWidget?.apply {
                    fillData(dataBundle)
                }
            }
            5 -> {
                mChartLayout?.apply {
                    fillData(dataBundle)
                }
            }
            6 -> {
                mGridLayout?.apply {
                    fillData(dataBundle)
                }
            }
            7 -> {
                mEmptyLayout?.apply {
                    fillData(dataBundle)
                }
            }
            8 -> {
                mImageLayout?.apply {
                    fillData(dataBundle)
                }
            }
            else -> {
                // Reached for any type outside 1 to 8, including 0 when the layout bundle lacked
                // the type key; no child is filled.
                VivoLog.e(TAG, logFlag + "fillData error mType=" + mType)
            }
        }

    }

    override fun fillBackground(bgBundle: Bundle?) {
        super.fillBackground(bgBundle)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    override fun setFlag(flag: String) {
        logFlag = flag
    }

    override fun setProtVersion(version: Int) {
        super.setProtVersion(version)
    }

    /**
     * Only state flags 1 and 2 are forwarded; each listed child that has been created gets the
     * same flag and extra bundle, and the safe calls skip the rest.
     */
    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        VivoLog.d(TAG, logFlag + "stateChange exData=" + exData)
        when (stateFlag) {
            1, 2 -> {
                mBaseLayout?.stateChange(stateFlag, exData)
                mTrafficLayout?.stateChange(stateFlag, exData)
                mEventWidget?.stateChange(stateFlag, exData)
                mListLayout?.stateChange(stateFlag, exData)
                mChartLayout?.stateChange(stateFlag, exData)
                mEmptyLayout?.stateChange(stateFlag, exData)
                mGridLayout?.stateChange(stateFlag, exData)
            }
            else -> {
                //未知状态暂时不处理
            }
        }
    }


    /**
     * Each call inflates a fresh child for the type and adds it here. The order is: set the
     * child's flag, apply itemParams, add the view, then let the child transform itself with the
     * same bundle and template.
     */
    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        // Bundle.getInt returns 0 when the key is absent, which falls to the error branch below
        // and leaves no child created.
        mType = layoutBundle.getInt("lv.service.card.layout.infoarea.type")
        VivoLog.d(TAG, logFlag + "transformLayout layoutBundle=" + layoutBundle + ", mType=" + mType)
        when (mType) {
            // The cast throws if the inflated root is not of the expected class, so each layout
            // resource must have the matching view as its root.
            1 -> {
                //基本类型
                mBaseLayout = LayoutInflater.from(context).inflate(
                    R.layout.lv_service_card_baselayout_22,
                    null
                ) as TwoXTwoBaseLayout?
                mBaseLayout?.setFlag(logFlag + "baselayout_")
                mBaseLayout?.layoutParams = itemParams
                addView(mBaseLayout)
                mBaseLayout?.transformLayout(layoutBundle, baseTemplate)

            }
            2 -> {
                //列表类型
                mListLayout = LayoutInflater.from(context).inflate(
                    R.layout.lv_service_card_listlayout_22,
                    null
                ) as TwoXTwoListLayout?
                mListLayout?.setFlag(logFlag + "listLayout_")
                mListLayout?.layoutParams = itemParams
                addView(mListLayout)
                mListLayout?.transformLayout(layoutBundle, baseTemplate)

            }
            3 -> {
                //交通类型
                mTrafficLayout = LayoutInflater.from(context).inflate(
                    R.layout.lv_service_card_trafficwidget_22,
                    null
                ) as TwoXTwoTrafficWidget?
                mTrafficLayout?.setFlag(logFlag + "trafficlayout_")
                mTrafficLayout?.layoutParams = itemParams
                addView(mTrafficLayout)
                mTrafficLayout?.transformLayout(layoutBundle, baseTemplate)

            }
            4 -> {
                //事件类型
                mEventWidget = LayoutInflater.from(context).inflate(
                    R.layout.lv_service_card_eventwidget,
                    null
                ) as EventWidget?
                mEventWidget?.setFlag(logFlag + "eventWidget_")
                mEventWidget?.layoutParams = itemParams
                addView(mEventWidget)
                mEventWidget?.transformLayout(layoutBundle, baseTemplate)

            }
            5 -> {
                //图表类型
                mChartLayout = LayoutInflater.from(context).inflate(
                    R.layout.lv_service_card_chartlayout_22,
                    null
                ) as TwoXTwoChartLayout?
                mChartLayout?.setFlag(logFlag + "chartLayout_")
                mChartLayout?.layoutParams = itemParams
                addView(mChartLayout)
                mChartLayout?.transformLayout(layoutBundle, baseTemplate)

            }
            6 -> {
                //通用网格
                mGridLayout = LayoutInflater.from(context).inflate(
                    R.layout.lv_service_card_gridlayout_22,
                    null
                ) as TwoXTwoGridLayout?
                mGridLayout?.setFlag(logFlag + "gridLayout_")
                mGridLayout?.layoutParams = itemParams
                addView(mGridLayout)
                mGridLayout?.transformLayout(layoutBundle, baseTemplate)

            }
            7 -> {
                //空模板
                mEmptyLayout = LayoutInflater.from(context).inflate(
                    R.layout.lv_service_card_emptylayout_22,
                    null
                ) as TwoXTwoEmptyLayout?
                mEmptyLayout?.setFlag(logFlag + "emptyLayout_")
                mEmptyLayout?.layoutParams = itemParams
                addView(mEmptyLayout)
                mEmptyLayout?.transformLayout(layoutBundle, baseTemplate)
            }
            8 -> {
                //图片类型
                mImageLayout = LayoutInflater.from(context).inflate(
                    R.layout.lv_service_card_image_layout_22,
                    null
                ) as TwoXTwoImageLayout?
                mImageLayout?.setFlag(logFlag + "imageLayout_")
                mImageLayout?.layoutParams = itemParams
                addView(mImageLayout)
                mImageLayout?.transformLayout(layoutBundle, baseTemplate)

            }
            else -> {
                // The unknown type is still stored, so later fillData calls also land in their
                // error branch.
                VivoLog.e(TAG, logFlag + "transformLayout error mType=" + mType)
            }
        }
    }


}

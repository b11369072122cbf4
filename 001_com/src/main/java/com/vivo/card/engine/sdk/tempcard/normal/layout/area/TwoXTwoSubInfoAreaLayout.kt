/*
 * Hosts the help information area of a 2x2 card as one child chosen by a type read from the layout
 * bundle: 1 gives the text-image sublayout and 3 the text-chart sublayout. transformLayout creates
 * and adds the child, then fillData and stateChange forward to it, so the transform must come
 * first.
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
import com.vivo.card.engine.sdk.tempcard.normal.layout.ChartSubLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.TwoXTwoTextimgSubLayout
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate

@Keep
class TwoXTwoSubInfoAreaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {

    private val TAG = "2*2SubInfoAreaLayout"


    private var logFlag: String? = null
    private var mTextimgLayout: TwoXTwoTextimgSubLayout? = null
    private var mTextChartLayout: ChartSubLayout? = null

    /**
     * Defaults to 1; only 1 and 3 have branches, so a 2, or a missing key read as 0, ends in the
     * error logs of both transformLayout and fillData.
     */
    private var mType = 1

    /**
     * Children fill the width but keep their own height, unlike the main area, which fills both.
     * The inflated root's parameters are lost with a null parent, so these are set explicitly.
     */
    private val itemParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )


    /**
     * Routes the bundle to the child created for the stored type; before transformLayout both
     * child fields are null, and the call does nothing.
     */
    override fun fillData(dataBundle: Bundle) {
        VivoLog.d(TAG, logFlag + "fillData dataBundle=" + dataBundle)
        when (mType) {
            1 -> {
                mTextimgLayout?.apply {
                    fillData(dataBundle)
                }
            }
            3 -> {
                mTextChartLayout?.apply {
                    fillData(dataBundle)
                }
            }
            else -> {
                VivoLog.e(TAG, logFlag + "transformLayout error type=" + mType)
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
     * Flags 1 and 2 reach whichever of the two children exist; other flags are ignored.
     */
    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        when (stateFlag) {
            1, 2 -> {
                mTextimgLayout?.stateChange(stateFlag, exData)
                mTextChartLayout?.stateChange(stateFlag, exData)
            }
            else -> {
                //未知状态暂时不处理
            }
        }
    }


    /**
     * Inflates the child for the type and gives it a flag built from logFlag plus its own suffix.
     * It then applies itemParams, adds the child, and lets it transform with the same bundle and
     * template. The cast fails if the resource root is not the expected class.
     */
    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        mType = layoutBundle.getInt("lv.service.card.layout.helparea.type")
        VivoLog.d(TAG, logFlag + "transformLayout layoutBundle=" + layoutBundle + ", type=" + mType)
        when (mType) {
            1 -> {
                //图文类型
                mTextimgLayout = LayoutInflater.from(context).inflate(
                    R.layout.lv_service_card_sublayout_textimg_22,
                    null
                ) as TwoXTwoTextimgSubLayout?
                mTextimgLayout?.setFlag(logFlag + "textimgLayout_")
                mTextimgLayout?.layoutParams = itemParams
                addView(mTextimgLayout)
                mTextimgLayout?.transformLayout(layoutBundle, baseTemplate)

            }
            3 -> {
                //cell类型：文本曲线模板
                mTextChartLayout = LayoutInflater.from(context).inflate(
                    R.layout.lv_service_card_chartlayout_sub,
                    null
                ) as ChartSubLayout?
                mTextChartLayout?.setFlag(logFlag + "textChartLayout_")
                mTextChartLayout?.layoutParams = itemParams
                addView(mTextChartLayout)
                mTextChartLayout?.transformLayout(layoutBundle, baseTemplate)

            }
            else -> {
                VivoLog.e(TAG, logFlag + "transformLayout error type=" + mType)
            }
        }
    }


}

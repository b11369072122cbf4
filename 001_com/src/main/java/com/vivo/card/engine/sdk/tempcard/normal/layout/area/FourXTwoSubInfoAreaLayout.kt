/*
 * Inflates one of three sub-layouts into this LinearLayout, chosen by an integer type read from
 * the layout bundle, and forwards layout, data and state calls to that child. setFlag should come
 * first so the log prefix reaches the child. transformLayout must come next, because it picks the
 * type and creates the child. fillData then dispatches on that stored type.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout.area

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.annotation.Keep

import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.layout.ChartSubLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.FourXTwoMulticolSubLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.FourXTwoTextimgSubLayout
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate

@Keep
class FourXTwoSubInfoAreaLayout @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes : Int = 0)
  : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {

  private val TAG = "4*2SubInfoAreaLayout"
  /**
   * Defaults to 1, so a fillData call before transformLayout routes to the still-null textimg
   * child and does nothing.
   */
  private var mType = 1
  /**
   * Only the child matching mType is ever created; the other two fields stay null.
   */
  private var mTextimgLayout: FourXTwoTextimgSubLayout? = null
  private var mMulticolLayout: FourXTwoMulticolSubLayout? = null
  private var mTextChartLayout: ChartSubLayout? = null
  /**
   * Stays null until setFlag, and a null value concatenates as "null" into log lines and child
   * flags.
   */
  private var logFlag : String? = null


  /**
   * A single full-width, wrap-height params object, shared by whichever child gets added.
   */
  private val itemParams = LinearLayout.LayoutParams(
    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

  override fun onFinishInflate() {
    super.onFinishInflate()
  }

  override fun stateChange(stateFlag: Int, exData: Bundle?) {
    // Only state flags 1 and 2 are forwarded to the sub-layouts
    if (stateFlag == 1 || stateFlag == 2) {
      // Safe calls mean only the inflated child receives the state change.
      mTextimgLayout?.stateChange(stateFlag, exData)
      mMulticolLayout?.stateChange(stateFlag, exData)
      mTextChartLayout?.stateChange(stateFlag,exData)
    }
  }

  override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
    // Bundle.getInt returns 0 when the key is absent, which falls to the else branch and adds no
    // child.
    mType = layoutBundle.getInt("lv.service.card.layout.helparea.type")
    VivoLog.d(TAG, logFlag+"transformLayout layoutBundle=$layoutBundle, mType=$mType")
    // Each call inflates and appends a fresh child without removing children added earlier.
    when(mType) {
      1 -> {
        // Inflating with a null root drops the XML root's layout params, which is why itemParams
        // is assigned before addView.
        mTextimgLayout = LayoutInflater.from(context)
            .inflate(R.layout.lv_service_card_sublayout_textimg_42, null)

            as FourXTwoTextimgSubLayout?
        mTextimgLayout?.setFlag(logFlag + "textimgLayout_")
        mTextimgLayout?.layoutParams = itemParams
        addView(mTextimgLayout)
        mTextimgLayout?.transformLayout(layoutBundle, baseTemplate)
      }

      2 ->{
        mMulticolLayout = LayoutInflater.from(context)
            .inflate(R.layout.lv_service_card_sublayout_multicol_42, null)

            as FourXTwoMulticolSubLayout?
        mMulticolLayout?.setFlag(logFlag + "multicolLayout_")
        mMulticolLayout?.layoutParams = itemParams
        addView(mMulticolLayout)
        mMulticolLayout?.transformLayout(layoutBundle, baseTemplate)

      }

      3 -> {
        mTextChartLayout = LayoutInflater.from(context)
            .inflate(R.layout.lv_service_card_chartlayout_sub,null) as ChartSubLayout?
        mTextChartLayout?.setFlag(logFlag +"textChartLayout_")
        mTextChartLayout?.layoutParams = itemParams
        addView(mTextChartLayout)
        mTextChartLayout?.transformLayout(layoutBundle,baseTemplate)
      }

      else ->VivoLog.e(TAG, logFlag+"transformLayout error mType $mType")
    }
  }


  override fun setFlag(flag: String) {
    logFlag = flag
  }


  /**
   * Uses the type stored by the last transformLayout call, so the data goes to the same child that
   * was built.
   */
  override fun fillData(dataBundle: Bundle) {
    VivoLog.d(TAG, logFlag+"fillData dataBundle=$dataBundle")
    when(mType) {
      1 ->mTextimgLayout?.fillData(dataBundle)
      2 ->mMulticolLayout?.fillData(dataBundle)
      3-> mTextChartLayout?.fillData(dataBundle)
      else ->VivoLog.e(TAG, logFlag+"fillData error mType $mType")
    }
  }
}

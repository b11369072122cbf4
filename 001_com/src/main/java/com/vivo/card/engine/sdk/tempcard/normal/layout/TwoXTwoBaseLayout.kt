/*
 * Builds up to three stacked TextWidget rows at run time, one for each content bundle present in
 * the layout bundle. Call order matters: setFlag before transformLayout, so each row is created
 * with the current log prefix. transformLayout before fillData and stateChange, because until then
 * the row fields are null and those calls skip them. Each row is inflated without a parent and
 * given wrap-content params, then added to this vertical stack in first, second, third order. The
 * row then applies its own layout from its sub-bundle.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.annotation.Keep

import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.dynamiccard.resolver.PropertyHelper
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.widget.TextWidget

@Keep
class TwoXTwoBaseLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {
    private val TAG = "2*2BaseLayout"
    private var logFlag: String? = null
    /**
     * Each row stays null until transformLayout finds its layout bundle; fillData and stateChange
     * skip null rows.
     */
    private var mFirstText: TextWidget? = null
    private var mSecondText: TextWidget? = null
    private var mThirdText: TextWidget? = null
    /**
     * Read from the layout bundle and logged, but no branch uses it.
     */
    private var mType = 1

    /**
     * Each row is filled on its own, so a missing bundle only logs and leaves that row's earlier
     * content in place.
     */
    override fun fillData(dataBundle: Bundle) {
        VivoLog.d(TAG, logFlag + "fillData dataBundle=" + dataBundle + ", mType=" + mType)
        val firstBundle = dataBundle.getBundle("lv.service.card.infoarea.main.baselayout.data.firstContent")
        if (firstBundle != null) {
            if (mFirstText != null) {
                mFirstText!!.fillData(firstBundle)
            }
        } else {
            VivoLog.i(TAG, logFlag + "fillData firstContent is null")
        }
        val secondBundle = dataBundle.getBundle("lv.service.card.infoarea.main.baselayout.data.secondContent")
        if (secondBundle != null) {
            if (mSecondText != null) {
                mSecondText!!.fillData(secondBundle)
            }
        } else {
            VivoLog.i(TAG, logFlag + "fillData secondContent is null")
        }
        val thirdBundle = dataBundle.getBundle("lv.service.card.infoarea.main.baselayout.data.thirdContent")
        if (thirdBundle != null) {
            if (mThirdText != null) {
                mThirdText!!.fillData(thirdBundle)
            }
        } else {
            VivoLog.i(TAG, logFlag + "fillData thirdContent is null")
        }
    }

    /**
     * No child lookup is done here; the rows come from transformLayout instead.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Only stores the prefix. Rows already created keep the prefix they got at creation.
     */
    override fun setFlag(flag: String) {
        logFlag = flag
    }

    /**
     * Like the other layouts, only states 1 and 2 are forwarded. Each existing row gets the same
     * flag and extra data.
     */
    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        if (stateFlag != 1 && stateFlag != 2) {
            return
        }
        VivoLog.d("ylqq", "2*2BaseLayout stateChange stateFlag=" + stateFlag + mFirstText + mFirstText?.mContent)
        if (mFirstText != null) {
            mFirstText!!.stateChange(stateFlag, exData)
        }
        if (mSecondText != null) {
            mSecondText!!.stateChange(stateFlag, exData)
        }
        if (mThirdText != null) {
            mThirdText!!.stateChange(stateFlag, exData)
        }
    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        // getInt gives 0 when the key is absent.
        mType = layoutBundle.getInt("lv.service.card.infoarea.main.baselayout.layout.type")
        VivoLog.d(TAG, logFlag + "transformLayout layoutBundle=" + layoutBundle + ", mType=" + mType)
        val firstBundle = layoutBundle.getBundle("lv.service.card.infoarea.main.baselayout.layout.firstContent")
        var lp: LinearLayout.LayoutParams
        if (firstBundle != null) {
            // Inflating with a null parent returns the widget's root view, which is cast to
            // TextWidget and attached below with explicit params.
            mFirstText = LayoutInflater.from(context).inflate(R.layout.lv_service_card_textwidget, null) as TextWidget
            mFirstText!!.setFlag(logFlag + "firstText_")
            lp = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            // The first row gets a 10 dp top gap and the later rows get 4 dp. For example, at 2x
            // density that is 20 px and 8 px.
            lp.topMargin = PropertyHelper.dip2px(context, 10f)
            mFirstText!!.setLayoutParams(lp)
            // The row is attached before its own transformLayout runs, so its styling applies to a
            // view already in this layout.
            this.addView(mFirstText)
            if (mFirstText != null) {
                mFirstText!!.transformLayout(firstBundle, baseTemplate)
            }
        } else {
            VivoLog.i(TAG, logFlag + "firstContentLayout is null")
        }

        val secondBundle = layoutBundle.getBundle("lv.service.card.infoarea.main.baselayout.layout.secondContent")
        // When the first bundle is absent, the second row becomes the top child but still uses the
        // 4 dp margin.
        if (secondBundle != null) {
            mSecondText = LayoutInflater.from(context).inflate(R.layout.lv_service_card_textwidget, null) as TextWidget
            mSecondText!!.setFlag(logFlag + "secondText_")
            lp = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            lp.topMargin = PropertyHelper.dip2px(context, 4f)
            mSecondText!!.setLayoutParams(lp)
            this.addView(mSecondText)
            if (mSecondText != null) {
                mSecondText!!.transformLayout(secondBundle, baseTemplate)
            }
        } else {
            VivoLog.i(TAG, logFlag + "secondContentLayout is null")
        }
        val thirdBundle = layoutBundle.getBundle("lv.service.card.infoarea.main.baselayout.layout.thirdContent")
        // The third row follows the same create, margin, attach and transform steps with its own
        // log prefix.
        if (thirdBundle != null) {
            mThirdText = LayoutInflater.from(context).inflate(R.layout.lv_service_card_textwidget, null) as TextWidget
            mThirdText!!.setFlag(logFlag + "thirdText_")
            lp = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            lp.topMargin = PropertyHelper.dip2px(context, 4f)
            mThirdText!!.setLayoutParams(lp)
            this.addView(mThirdText)
            if (mThirdText != null) {
                mThirdText!!.transformLayout(thirdBundle, baseTemplate)
            }
        } else {
            VivoLog.i(TAG, logFlag + "thirdContentLayout is null")
        }
    }
}

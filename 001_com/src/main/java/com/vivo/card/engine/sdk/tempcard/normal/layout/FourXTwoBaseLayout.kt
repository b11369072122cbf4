/*
 * Hosts up to three text widgets, added in a fixed order. Each is inflated from the same resource
 * and driven by its own sub-bundle. transformLayout must run first. For each of the first, second
 * and third layout sub-bundles that is present, it inflates a TextWidget, gives it a log prefix
 * and a top margin, adds it to this layout, and lets it lay itself out. fillData then routes each
 * matching data sub-bundle to the widget created for it. stateChange forwards flags 1 and 2 to
 * every existing widget.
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
class FourXTwoBaseLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform
{
    private val TAG = "4*2BaseLayout"
    
    // 日志前缀
    private var logFlag: String? = null
    
    // Read from the layout bundle in transformLayout; it is 0 when the key is missing.
    private var mType = 1
    
    // 第一个Text
    private var mFirstText: TextWidget? = null
    
    // 第二个Text
    private var mSecondText: TextWidget? = null
    
    // 第三个Text
    private var mThirdText: TextWidget? = null
    
    // The three sub-bundles are handled independently. A missing one is only logged. A present one
    // is dropped without any log when its widget was never created because its layout sub-bundle
    // was missing.
    override fun fillData(dataBundle: Bundle)
    {
        val firstBundle = dataBundle.getBundle("lv.service.card.infoarea.main.baselayout.data.firstContent")
        VivoLog.d(TAG, "${logFlag}firstContent=$firstBundle")
        if (firstBundle != null)
        {
            mFirstText?.fillData(firstBundle)
        }
        else
        {
            VivoLog.i(TAG, "${logFlag}fillData firstContent is null")
        }
        
        val secondBundle = dataBundle.getBundle("lv.service.card.infoarea.main.baselayout.data.secondContent")
        VivoLog.d(TAG, "${logFlag}secondContent=$secondBundle")
        if (secondBundle != null)
        {
            mSecondText?.fillData(secondBundle)
        }
        else
        {
            VivoLog.i(TAG, "${logFlag}fillData secondContent is null")
        }
        
        val thirdBundle = dataBundle.getBundle("lv.service.card.infoarea.main.baselayout.data.thirdContent")
        VivoLog.d(TAG, "${logFlag}thirdContent=$thirdBundle")
        if (thirdBundle != null)
        {
            mThirdText?.fillData(thirdBundle)
        }
        else
        {
            VivoLog.i(TAG, "${logFlag}fillData thirdContent is null")
        }
    }
    
    override fun onFinishInflate()
    {
        super.onFinishInflate()
    }
    
    // 设置当前布局的日志Flag
    override fun setFlag(flag: String)
    {
        logFlag = flag
    }
    
    // Flags 1 and 2 go unchanged to every text widget that exists. Any other flag is ignored here.
    override fun stateChange(stateFlag: Int, exData: Bundle?)
    {
        when (stateFlag)
        {
            1,
            2 ->
            {
                mFirstText?.stateChange(stateFlag, exData)
                mSecondText?.stateChange(stateFlag, exData)
                mThirdText?.stateChange(stateFlag, exData)
            }
            else ->
            {
            
            }
        }
    }
    
    // Each widget is added to this layout before its own transformLayout runs, so it already has
    // its parent and layout params when it lays itself out. A text whose layout sub-bundle is
    // missing is skipped, and its field keeps whatever it held before.
    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?)
    {
        mType = layoutBundle.getInt("lv.service.card.infoarea.main.baselayout.layout.type")
        VivoLog.d(TAG, "${logFlag}transformLayout layoutBundle=$layoutBundle, mType=$mType")
        
        // 创建FirstText
        val firstContentLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.baselayout.layout.firstContent")
        if (firstContentLayout != null)
        {
            // Inflated without a parent and cast to TextWidget, so the resource's root must be a
            // TextWidget. Its size is then set here to wrap content in both directions.
            mFirstText = LayoutInflater.from(context).inflate(
                R.layout.lv_service_card_textwidget,
                null
            ) as TextWidget?
            mFirstText?.setFlag("${logFlag}firstText_")
            val layoutParams = LayoutParams (
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                // For the top margin, the first text gets 10f passed through
                // PropertyHelper.dip2px, and the second and third texts get 4f each.
                topMargin = PropertyHelper.dip2px(context, 10f)
            }
            mFirstText?.layoutParams = layoutParams
            addView(mFirstText)
            mFirstText?.transformLayout(firstContentLayout, baseTemplate)
        }
        else
        {
            VivoLog.i(TAG, "${logFlag}transformLayout firstContentLayout is null")
        }
        
        // 创建SecondText
        val secondContentLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.baselayout.layout.secondContent")
        if (secondContentLayout != null)
        {
            mSecondText = LayoutInflater.from(context).inflate(
                R.layout.lv_service_card_textwidget,
                null
            ) as TextWidget?
            mSecondText?.setFlag("${logFlag}secondText_")
            val layoutParams = LayoutParams (
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = PropertyHelper.dip2px(context, 4f)
            }
            mSecondText?.layoutParams = layoutParams
            addView(mSecondText)
            mSecondText?.transformLayout(secondContentLayout, baseTemplate)
        }
        else
        {
            VivoLog.i(TAG, "${logFlag}transformLayout secondContentLayout is null")
        }
    
        // 创建ThirdText
        val thirdContentLayout = layoutBundle.getBundle("lv.service.card.infoarea.main.baselayout.layout.thirdContent")
        if (thirdContentLayout != null)
        {
            mThirdText = LayoutInflater.from(context).inflate(
                R.layout.lv_service_card_textwidget,
                null
            ) as TextWidget?
            mThirdText?.setFlag("${logFlag}thirdText_")
            val layoutParams = LayoutParams (
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = PropertyHelper.dip2px(context, 4f)
            }
            mThirdText?.layoutParams = layoutParams
            addView(mThirdText)
            mThirdText?.transformLayout(thirdContentLayout, baseTemplate)
        }
        else
        {
            VivoLog.i(TAG, "${logFlag}transformLayout thirdContentLayout is null")
        }
    }
}

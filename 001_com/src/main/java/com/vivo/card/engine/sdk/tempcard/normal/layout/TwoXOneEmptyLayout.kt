/*
 * Shows an empty-state text line with an icon, taking both from the data bundle and reacting to
 * colour and night mode. The two views are looked up in onFinishInflate, so the class works only
 * when inflated from XML that contains those ids. Otherwise every update leaves the screen
 * unchanged. fillData stores the day text, night text and image data, applies the typeface,
 * redraws through updateContent, and sets or clears the click handler. stateChange flags 1 and 2
 * call updateContent again with the stored values.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import com.vivo.card.engine.core.StateChangedObserver
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.ImageHelper
import com.vivo.card.engine.sdk.tempcard.normal.helper.JumpHelper
import com.vivo.card.engine.sdk.tempcard.normal.helper.TypefaceHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.util.getColorTextData

/**
 * 空白View. icon + content
 */
@Keep
class TwoXOneEmptyLayout  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {

    private val TAG = "2*1EmptyLayout"
    private var logFlag: String? = null

    private var mIconView: ImageView? =null
    private var mContentView: TextView? = null

    private var mContent: CharSequence? = null
    /**
     * Optional night text. When it is null, night mode falls back to mContent.
     */
    private var mContentNight: CharSequence? = null
    private var mImageData: Bundle? = null

    override fun fillData(dataBundle: Bundle) {
        VivoLog.d(TAG, "$logFlag" + "fillData dataBundle: $dataBundle")
        mContent = dataBundle.getCharSequence("lv.service.card.infoarea.main.emptylayout.data.content")
        mContentNight = dataBundle.getCharSequence("lv.service.card.infoarea.main.emptylayout.data.content.night")
        val familyName = dataBundle.getString("lv.service.card.infoarea.main.emptylayout.data.content.familyName")
        // The typeface is applied before updateContent, so the text set next is drawn with it.
        TypefaceHelper.applyTypeface(familyName, mContentView)

        mImageData = dataBundle.getBundle("lv.service.card.imageData")
        updateContent()

        val clickData = dataBundle.getBundle("lv.service.card.clickData")
        // A listener is only set when click data is present. Without it, any listener set earlier
        // is removed.
        if (null != clickData) {
            // The lambda holds this call's clickData, so each fillData installs a handler for the
            // newest bundle.
            this.setOnClickListener { view: View ->
                VivoLog.d(TAG, "$logFlag" + "clicked")
                JumpHelper.handleJump(context, clickData, view)
            }
        } else {
            VivoLog.i(TAG, logFlag + "fillData clickData is null")
            this.setOnClickListener(null)
            // setOnClickListener(null) by itself leaves the view clickable, so clickability is
            // switched off separately.
            this.isClickable = false
        }
    }

    /**
     * The layout bundle is ignored, and the arrangement comes entirely from the inflated XML.
     */
    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        // 无需处理布局
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mIconView = findViewById(R.id.emptylayout_icon)
        mContentView = findViewById(R.id.emptylayout_content)
    }
    override fun setFlag(flag: String) {
        logFlag = flag
    }

    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        if (stateFlag == 1 || stateFlag == 2) {
            updateContent()
        }
    }

    /**
     * 更新内容
     */
    fun updateContent() {
        val isColorMode: Boolean = StateChangedObserver.getInstance().checkColorMode()
        val isNightMode: Boolean = StateChangedObserver.getInstance().isNightMode()
        // Colour mode is checked first and wins over night mode. With both on, the day text passed
        // through getColorTextData is shown and mContentNight is not used. With only night mode on
        // and mContentNight null, mContent is shown.
        if (isColorMode) {
            fillTextData(mContentView, mContent.getColorTextData())
        } else {
            // 依据夜间模式 设置对应的数据
            if (isNightMode) {
                // 如果存在night的数据 则优先用夜间模式的数据
                if (null != mContentNight) {
                    fillTextData(mContentView, mContentNight)
                } else {
                    fillTextData(mContentView, mContent)
                }
            } else {
                fillTextData(mContentView, mContent)
            }
        }

        // The image is reloaded on every call, including each state change, from the last image
        // bundle that fillData stored.
        ImageHelper.loadImageData(context, mIconView, mImageData)
    }

    /**
     * 填充文本内容
     */
    private fun fillTextData(tv: TextView?, content: CharSequence?) {
        // Null content hides the view. A non-null value sets the text and shows the view.
        if (null != content) {
            tv?.text = content
            tv?.visibility = VISIBLE
        } else {
            VivoLog.i(TAG, logFlag + "fillTextData content is null")
            // 文本内容为空, 隐藏该View
            tv?.visibility = GONE
        }
    }
}

/*
 * Shows up to two stacked text rows and an optional image inside a RelativeLayout, all driven by
 * bundles. transformLayout reads a layout type that decides whether the second row may show and
 * sets that row's top margin. It then hands each row its own layout sub-bundle. fillData fills
 * each row from its data sub-bundle, loads the image, and sets or clears the click jump. fillData
 * reads the type that transformLayout stored, so the second row's visibility depends on which of
 * the two ran last. State changes 1 and 2 reload the image and pass through to both rows.
 */
package com.vivo.card.engine.sdk.tempcard.normal.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.annotation.Keep

import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.dynamiccard.resolver.PropertyHelper
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.ImageHelper
import com.vivo.card.engine.sdk.tempcard.normal.helper.JumpHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate

@Keep
class ListTextWidget :
    RelativeLayout, ITransform {
    val TAG = "ListTextWidget"
    /**
     * Layout type set by transformLayout. 1 allows only the first row and 2 shows both. The
     * default of 1 keeps the second row hidden in fillData until transformLayout stores another
     * value.
     */
    private var mType: Int = 1

    private var mFirstText: TextWidget? = null

    private var mSecondText: TextWidget? = null

    private var mTextlistImg: ImageView? = null

    private var logFlag: String? = null

    /**
     * 图片显示
     */
    private var mImgData: Bundle? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Binds the child views by id after inflation. Until this runs, the row and image fields are
     * null and every safe call on them is skipped.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mFirstText = findViewById<TextWidget>(R.id.first_text)
        mSecondText = findViewById<TextWidget>(R.id.second_text)
        mTextlistImg = findViewById<ImageView>(R.id.textlist_img)
    }

    override fun setFlag(flag: String) {
        logFlag = flag
        // Each row gets this widget's flag plus its own suffix, so its log lines can be told
        // apart.
        mFirstText?.setFlag(logFlag + "firstText_")
        mSecondText?.setFlag(logFlag + "secondText_")
    }

    override fun setProtVersion(protVersion: Int) {
        super.setProtVersion(protVersion)
    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        // getInt gives 0 when the key is absent, which falls to the error branch and leaves
        // visibility unchanged. mType then stays 0, which fillData treats like type 2, so it may
        // show the second row.
        mType = layoutBundle.getInt("lv.service.card.textListWidget.layout.type")
        VivoLog.d(TAG, logFlag + "transformLayout layoutBundle=" + layoutBundle + " ,mType=" + mType)
        when (mType) {
            1 -> {
                mFirstText?.visibility = View.VISIBLE
                mSecondText?.visibility = View.GONE
            }
            2 -> {
                mFirstText?.visibility = View.VISIBLE
                mSecondText?.visibility = View.VISIBLE

                val lp = mSecondText?.layoutParams
                if (lp != null && lp is ViewGroup.MarginLayoutParams) {
                    // Template type 3 gets a 2dp gap above the second row, and any other or absent
                    // template gets 4dp. Assigning lp back below makes the view apply the new
                    // margin.
                    if (baseTemplate != null && baseTemplate.getTemplateType() == 3) {
                        lp.topMargin = PropertyHelper.dip2px(context, 2f)
                    } else {
                        lp.topMargin = PropertyHelper.dip2px(context, 4f)
                    }

                    mSecondText?.layoutParams = lp
                }
            }
            else -> {
                VivoLog.e(TAG, logFlag + "transformLayout error " + mType)
            }
        }

        //先只处理这一组件的布局，在处理子组件的布局
        val firstContentLayout = layoutBundle.getBundle("lv.service.card.textListWidget.layout.firstContentLayout")
        // A missing sub-bundle is only logged, and the row keeps whatever layout it already had.
        if (firstContentLayout != null) {
            mFirstText?.transformLayout(firstContentLayout, baseTemplate)
        } else {
            VivoLog.i(TAG, logFlag + "transformLayout firstContentLayout is null")
        }

        val secondContentLayout = layoutBundle.getBundle("lv.service.card.textListWidget.layout.secondContentLayout")
        if (secondContentLayout != null) {
            mSecondText?.transformLayout(secondContentLayout, baseTemplate)
        } else {
            VivoLog.i(TAG, logFlag + "transformLayout secondContentLayout is null")
        }
    }


    override fun fillBackground(bgBundle: Bundle?) {
        super.fillBackground(bgBundle)
    }

    override fun fillData(dataBundle: Bundle) {
        VivoLog.d(TAG, logFlag + "fillData dataBundle=" + dataBundle)
        val firstContent = dataBundle.getBundle("lv.service.card.textListWidget.data.firstContent")
        if (firstContent != null) {
            mFirstText?.fillData(firstContent)
            // The first row is shown whenever it has content, whatever mType is.
            mFirstText?.visibility = View.VISIBLE
        } else {
            VivoLog.i(TAG, logFlag + "fillData firstContent is null")
            mFirstText?.visibility = View.GONE
        }

        val secondContent = dataBundle.getBundle("lv.service.card.textListWidget.data.secondContent")
        if (secondContent != null) {
            mSecondText?.fillData(secondContent)
            // With type 1 the second row is filled but its visibility is left as is, which is GONE
            // after a type-1 layout pass.
            if (mType != 1) mSecondText?.visibility = View.VISIBLE
        } else {
            VivoLog.i(TAG, logFlag + "fillData secondContent is null")
            mSecondText?.visibility = View.GONE
        }

        // The image bundle is stored so that stateChange can reload it later through
        // updateContent. A missing key stores null, which hides the image.
        mImgData = dataBundle.getBundle("lv.service.card.imageData")

        //统一动态判断右侧图标显隐
        updateContent()

        val clickData = dataBundle.getBundle("lv.service.card.clickData")
        if (clickData != null) {
            // The listener is set only when click data is present; otherwise any earlier listener
            // on this view is removed.
            setOnClickListener {
                VivoLog.d(TAG, logFlag + "clicked")
                JumpHelper.handleJump(context, clickData, it)
            }
        } else {
            VivoLog.i(TAG, logFlag + "fillData clickData is null")
            setOnClickListener(null)
            // setOnClickListener marks the view clickable even when given null, so clickability is
            // switched off explicitly afterwards.
            isClickable = false
        }

    }

    override fun stateChange(stateId: Int, event: Bundle?) {
        VivoLog.d(TAG, logFlag + "stateChange exData=" + event)
        when (stateId) {
            // Only ids 1 and 2 are handled. The image is reloaded from the stored bundle, then
            // both rows get the same event. Other ids are ignored.
            1, 2 -> {
                updateContent()
                mFirstText?.stateChange(stateId,event)
                mSecondText?.stateChange(stateId,event)
            }
        }
    }

    /**
     *展示图片
     */
    fun updateContent(){
        // Uses the last bundle stored by fillData, so before any fillData the image stays hidden.
        if (mImgData != null) {
            mTextlistImg?.visibility = View.VISIBLE
            ImageHelper.loadImageData(context, mTextlistImg, mImgData)
        } else {
            VivoLog.i(TAG, logFlag + "fillData imgData is null")
            mTextlistImg?.visibility = View.GONE
        }
    }
}

/*
 * Builds an image-and-text card area whose content is inflated at run time instead of being found
 * in onFinishInflate. transformLayout reads a type and inflates one of two layouts for it. It then
 * binds two text widgets, plus an image view for type 2, tunes them, and replaces all child views
 * with the new tree. fillData passes content Bundles to those text widgets and sets the image
 * background only when the stored type is 2, so transformLayout has to run first. stateChange and
 * setFlag reach only the widgets bound by the last transformLayout.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.ImageHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.widget.TextWidget

class FourXTwoImageLayout : LinearLayout, ITransform {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : this(context, attrs, defStyleAttr, 0)

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    private val TAG = "FourXTwoImageLayout"
    /**
     * Set by transformLayout and read by fillData to decide whether an image is filled. It stays 1
     * until a layout arrives, so a fillData before any transform skips the image.
     */
    private var mType: Int = 1
    /**
     * Bound only in the type 2 branch of transformLayout.
     */
    private var mImageView: ImageView? = null //图片类型
    /**
     * Holds the text widgets from the last inflated layout. fillData, setFlag and stateChange act
     * on them, and each transform replaces them.
     */
    private var mFirstTextWidget: TextWidget? = null
    private var mSecondTextWidget: TextWidget? = null
    /**
     * Holds the inner TextViews with id text inside each widget, which the type 1 branch
     * auto-sizes.
     */
    private var mFirstText: TextView? = null
    private var mSecondText: TextView? = null

    private var logFlag: String? = null

    /**
     * Sends each content Bundle to its matching text widget. A missing Bundle is only logged and
     * leaves that widget's text as it was.
     */
    override fun fillData(dataBundle: Bundle) {
        //填充文字区域
        val firstContent =
            dataBundle.getBundle("lv.service.card.infoarea.main.imagelayout.data.firstContent")
        VivoLog.d(
            TAG,
            "${logFlag}firstContent=$firstContent,mFirstText:$mFirstTextWidget"
        )
        if (firstContent != null) {
            mFirstTextWidget?.fillData(firstContent)
        } else {
            VivoLog.i(TAG, "${logFlag}fillData firstContent is null")
        }

        val secondContent =
            dataBundle.getBundle("lv.service.card.infoarea.main.imagelayout.data.secondContent")
        VivoLog.d(TAG, "${logFlag}secondContent=$secondContent")
        if (secondContent != null) {
            mSecondTextWidget?.fillData(secondContent)
        } else {
            VivoLog.i(TAG, "${logFlag}fillData secondContent is null")
        }

        VivoLog.d(TAG, "${logFlag}mType=$mType")
        //填充图片背景
        if (mType == 2) {
            // Reached only when the last transformLayout stored type 2, so with type 1 any image
            // data in the Bundle is ignored.
            val imageBundle = dataBundle.getBundle("lv.service.card.infoarea.main.imagelayout.data.imageData")
            VivoLog.d(TAG, "${logFlag}imageBundle=$imageBundle")
            if (imageBundle != null && mImageView != null) {
                ImageHelper.setViewBackground(context, mImageView, imageBundle)
            } else {
                VivoLog.w(TAG, "${logFlag}imageBundle or mImageView is null")
            }
        }
    }

    override fun setProtVersion(version: Int) {
        super.setProtVersion(version)
    }

    /**
     * The prefixes reach only the text widgets bound by an earlier transformLayout. Widgets bound
     * by a later transform get no prefix until setFlag runs again.
     */
    override fun setFlag(flag: String) {
        logFlag = flag
        mFirstTextWidget?.setFlag("${flag}imageTextFirst_")
        mSecondTextWidget?.setFlag("${flag}imageTextSecond_")
    }

    override fun fillBackground(bundle: Bundle?) {
        super.fillBackground(bundle)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Type 1 picks lv_service_card_image_full_widget and type 2 picks
     * lv_service_card_image_fixed_ratio. Any other type logs an error and returns before
     * inflating, which keeps the current children.
     */
    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        mType = layoutBundle.getInt("lv.service.card.infoarea.main.imagelayout.layout.type")
        val firstContent =
            layoutBundle.getBundle("lv.service.card.infoarea.main.imagelayout.layout.firstContent")
        val secondContent =
            layoutBundle.getBundle("lv.service.card.infoarea.main.imagelayout.layout.secondContent")
        //根据类型获取布局
        val resIdRes: Int =
            if (mType == 1) R.layout.lv_service_card_image_full_widget
            else if (mType == 2) R.layout.lv_service_card_image_fixed_ratio
            else 0
        if (resIdRes == 0) {
            VivoLog.e(TAG, "${logFlag}transformLayout layoutId is 0")
            return
        }
        //inflate布局
        val mView: View = LayoutInflater.from(context).inflate(resIdRes, null)

        // The layout is inflated with no parent, so the layout_ attributes on its XML root are not
        // turned into layout params. addView later gives the root this LinearLayout's default
        // params.
        mFirstTextWidget = mView.findViewById<TextWidget>(R.id.image_layout_main_first_text_widget)
        mFirstText = mFirstTextWidget?.findViewById(R.id.text)
        mSecondTextWidget =
            mView.findViewById<TextWidget>(R.id.image_layout_main_second_text_widget)
        mSecondText = mSecondTextWidget?.findViewById(R.id.text)

        if (firstContent != null && mFirstTextWidget != null) {
            mFirstTextWidget?.transformLayout(firstContent, baseTemplate)
            mFirstTextWidget?.findViewById<TextView>(R.id.text)
        }
        // The second widget is made visible only when layout data exists for it. Without data, it
        // keeps whatever visibility the inflated XML gives it.
        if (secondContent != null && mSecondTextWidget != null) {
            mSecondTextWidget?.visibility = View.VISIBLE
            mSecondTextWidget?.transformLayout(secondContent, baseTemplate)
        }

        // For type 1, both texts auto-size uniformly between 14 and 20 sp in 1 sp steps, so the
        // font steps down from 20 sp toward 14 sp as the text needs more room.
        if (mType == 1) {
            mFirstText?.let {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(
                    it,
                    TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
                )
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    it,
                    14,
                    20,
                    1,
                    TypedValue.COMPLEX_UNIT_SP
                )
            }
            mSecondText?.let {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(
                    it,
                    TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
                )
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    it,
                    14,
                    20,
                    1,
                    TypedValue.COMPLEX_UNIT_SP
                )
            }
        } else if (mType == 2) {
            //图片类型
            mImageView = mView.findViewById(R.id.lv_service_image_card_bg)
            // For type 2, once the next layout pass has sized the image, its width is set to its
            // height so that it becomes square. For example, a height of 96 px gives a width of 96
            // px.
            val observer = viewTreeObserver
            observer?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The observer is fetched again instead of reusing the earlier one, because
                    // that one may no longer be alive after attachment. The listener removes
                    // itself, so the resize runs only once.
                    val treeObserver = viewTreeObserver
                    treeObserver?.removeOnGlobalLayoutListener(this)
                    val layoutParams = mImageView?.layoutParams
                    // If the image view is missing, its layout params are null too, so nothing
                    // changes and the fallback of 0 is never written.
                    layoutParams?.width = mImageView?.height ?: 0
                    mImageView?.layoutParams = layoutParams
                }
            })
        } else {
            VivoLog.e(TAG, "${logFlag}transformLayout error type $mType")
        }
        // The previous content is dropped before the new tree is added, so repeated transforms
        // never stack layouts.
        removeAllViews()
        addView(mView)
    }

    /**
     * Only flags 1 and 2 are passed on, and only to the two text widgets. The image is not
     * refreshed here.
     */
    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        if (stateFlag == 1 || stateFlag == 2) {
            mFirstTextWidget?.stateChange(stateFlag, exData)
            mSecondTextWidget?.stateChange(stateFlag, exData)
        }
    }
}

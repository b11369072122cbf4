/*
 * Lays out a line of card text with an optional icon or label on its left or right, then fills it
 * with content, night-mode text, font, images, label data and a click action. transformLayout must
 * run before fillData: it reads the layout type, creates the side view and sets gravity, width,
 * line count and padding. fillData relies on that type and those views to set margins and load
 * data. updateContent picks which text to show and loads the images. Both fillData and stateChange
 * call it, so a theme or night switch redraws the text without a new fill. Labels receive their
 * own sub-bundles for layout, data and state.
 */
package com.vivo.card.engine.sdk.tempcard.normal.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Keep

import com.vivo.card.engine.core.StateChangedObserver
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.dynamiccard.resolver.PropertyHelper
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.ImageHelper
import com.vivo.card.engine.sdk.tempcard.normal.helper.JumpHelper
import com.vivo.card.engine.sdk.tempcard.normal.helper.TypefaceHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.util.getColorTextData

/**
 *  数据层 ：图标、文本、标签（样式、位置）
 *  交互层 ：点击跳转
 */
@SuppressLint("ViewConstructor")
@Keep
class TextWidget(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {
    val TAG = "TitleWidget"
    private var logFlag: String? = null
    /**
     * Set in onFinishInflate from the inflated layout; if this view is built in code instead, it
     * stays null and every text update is skipped by the safe calls.
     */
    private var mText: TextView? = null
    var mContent: CharSequence? = null
    private var mContentNight: CharSequence? = null
    private var mType = 1 // 1:text 2:image_left 3:label_left 4:image_right 5:label_right

    private var mLeftIcon: ImageView? = null
    private var mRightIcon: ImageView? = null
    private var mDirection: Int = 0
    private var mTextDirection: Int = 0
    /**
     * Kept from the last fill so that updateContent can reload the icons on a state change.
     */
    private var mImageData: Bundle? = null
    private var mLeftLabel: LabelWidget? = null
    private var mRightLabel: LabelWidget? = null
    /**
     * When true, updateContent shows mContent as is, ignoring both the colored theme and the night
     * variant.
     */
    private var mDisableColorMode : Boolean = false //是否禁用上色

    init {
        VivoLog.d(TAG, "TextWidget constructor2 $this")
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : this(context, attrs, defStyleAttr, 0) {
        VivoLog.d(TAG, "TextWidget constructor $this")
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        VivoLog.d(TAG, "onFinishInflate $this")
        mText = findViewById(R.id.text)
    }

    override fun setFlag(flag: String) {
        logFlag = flag
    }

    override fun fillData(dataBundle: Bundle) {
        VivoLog.i(TAG, "${logFlag}fillData dataBundle=${dataBundle}")
        // A missing content key gives null, which leaves the text view empty.
        mContent = dataBundle.getCharSequence("lv.service.card.textWidget.data.content")
        VivoLog.i(TAG, "${logFlag}fillData mContent=${mContent} this=${this}")
        mContentNight = dataBundle.getCharSequence("lv.service.card.textWidget.data.content.night")
        val dataType = dataBundle.getInt("lv.service.card.textWidget.data.imageType", 0)
        val textWidgetLP = mText?.layoutParams
        // Image type 1 forces whichever icon exists to 14x14 dp, stretched to fill; other image
        // types keep the wrap-content size set in transformLayout.
        if (dataType ==  1) {
            var leftImageLP = mLeftIcon?.layoutParams
            var rightImageLP = mRightIcon?.layoutParams
            leftImageLP?.width = PropertyHelper.dip2px(context, 14F)
            leftImageLP?.height = PropertyHelper.dip2px(context, 14F)
            mLeftIcon?.scaleType= ImageView.ScaleType.FIT_XY
            mLeftIcon?.layoutParams = leftImageLP
            rightImageLP?.width = PropertyHelper.dip2px(context, 14F)
            rightImageLP?.height = PropertyHelper.dip2px(context, 14F)
            mRightIcon?.scaleType= ImageView.ScaleType.FIT_XY
            mRightIcon?.layoutParams = rightImageLP
        }
        // The margin goes on the side that faces the extra view: left for types 2 and 3, right for
        // types 4 and 5. For example, type 2 with image type 1 gets 6 dp, and any other image type
        // gets 4 dp.
        if(mType == 1) {
            VivoLog.i(TAG, "${logFlag}fillData text data")
        } else if (mType == 2) {
            if(textWidgetLP != null && textWidgetLP is MarginLayoutParams) {
                if (dataType == 1) {
                    textWidgetLP.leftMargin = PropertyHelper.dip2px(context, 6F)
                } else {
                    textWidgetLP.leftMargin = PropertyHelper.dip2px(context, 4F)
                }
                mText?.layoutParams = textWidgetLP
            }
        } else if (mType == 3) {
            if(textWidgetLP != null && textWidgetLP is MarginLayoutParams) {
                textWidgetLP.leftMargin = PropertyHelper.dip2px(context, 4F)
                mText?.layoutParams = textWidgetLP
            }
        } else if(mType == 4){
            if(textWidgetLP != null && textWidgetLP is MarginLayoutParams) {
                textWidgetLP.rightMargin = PropertyHelper.dip2px(context, 4F)
                mText?.layoutParams = textWidgetLP
            }
        } else if (mType == 5) {
            if(textWidgetLP != null && textWidgetLP is MarginLayoutParams) {
                textWidgetLP.rightMargin = PropertyHelper.dip2px(context, 4F)
                mText?.layoutParams = textWidgetLP
            }
        } else {
            VivoLog.e(TAG, "${logFlag}fillData error ${mType}")
        }
        // Read before updateContent, which loads these images and decides icon visibility.
        mImageData = dataBundle.getBundle("lv.service.card.imageData")
        val labelData = dataBundle.getBundle("lv.service.card.textWidget.data.label")
        //字体
        val fontFamilyName = dataBundle.getString("lv.service.card.textWidget.data.content.familyName")
        TypefaceHelper.applyTypeface(fontFamilyName, mText)
        mDisableColorMode = dataBundle.getBoolean("lv.service.card.textWidget.data.disableColorMode", false)
        // Must follow the reads of the content, the color-mode flag and the image data above,
        // since it uses all three.
        updateContent()

        // The same label bundle goes to both labels; only the one created for type 3 or type 5 is
        // non-null.
        if (labelData != null) {
            mLeftLabel?.fillData(labelData)
            mRightLabel?.fillData(labelData)
            mLeftLabel?.visibility = View.VISIBLE
            mRightLabel?.visibility = View.VISIBLE
        } else {
            VivoLog.i(TAG, "${logFlag}fillData labelData is null")
            mLeftLabel?.visibility = View.GONE
            mRightLabel?.visibility = View.GONE
        }
        val clickData = dataBundle.getBundle("lv.service.card.clickData")
        // The listener is set only when click data exists; without it a listener from an earlier
        // fill is removed.
        if (clickData != null) {
            // The lambda keeps this fill's clickData; it is the view that was clicked.
            this.setOnClickListener {
                VivoLog.d(TAG, "${logFlag}clicked")
                JumpHelper.handleJump(context, clickData, it)
            }
        } else {
            VivoLog.i(TAG, "${logFlag}fillData clickData is null")
            this.setOnClickListener(null)
            this.isClickable = false
        }

    }

    private val itemParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        // A missing type reads as 0 and falls to the error branch, leaving plain text with no side
        // view.
        this@TextWidget.mType = layoutBundle.getInt("lv.service.card.textWidget.layout.type")
        VivoLog.i(TAG, "${logFlag}transformLayout layoutBundle=${layoutBundle} ,mType=${mType}")
        if (mType == 1) {
            // 纯文本，无需附加视图
        } else if (mType == 2) {
            // Index 0 places the icon before the text view; types 4 and 5 append their view after
            // it instead.
            this.mLeftIcon = ImageView(context)
            this.mLeftIcon?.layoutParams = itemParams
            addView(this.mLeftIcon, 0)
        } else if (mType == 3) {
            this@TextWidget.mLeftLabel = LayoutInflater.from(context).inflate(R.layout.lv_service_card_labelwidget, null) as LabelWidget
            this.mLeftLabel?.setFlag("$logFlag" + "leftLabel_")
            this.mLeftLabel?.layoutParams = itemParams
            addView(this.mLeftLabel, 0)
        } else if (mType == 4) {
            this.mRightIcon = ImageView(context)
            this.mRightIcon?.layoutParams = itemParams
            addView(this.mRightIcon)
        } else if (mType == 5) {
            this.mRightLabel = LayoutInflater.from(context).inflate(R.layout.lv_service_card_labelwidget, null) as LabelWidget
            this.mRightLabel?.setFlag("$logFlag" + "rightLabel_")
            this.mRightLabel?.layoutParams = itemParams
            addView(this.mRightLabel)
        } else {
            VivoLog.e(TAG, "${logFlag}transformLayout error type ${mType}")
        }
        // A missing direction reads as 0, which is left-aligned; values other than 0 and 1 leave
        // gravity unchanged.
        mDirection = layoutBundle.getInt("lv.service.card.textWidget.layout.direction")
        if (mDirection == 0) {
            this.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        } else if (mDirection == 1) {
            this.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        }else{
            VivoLog.e(TAG, "${logFlag}transformLayout error direction ${mDirection}")
        }
        mTextDirection = layoutBundle.getInt("lv.service.card.textWidget.layout.text.direction", mDirection)
        // Text gravity follows the mTextDirection value read just above; a bundle without it, as
        // outside the label template, keeps the widget direction.
        if (mTextDirection == 0) {
            mText?.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        } else if (mTextDirection == 1) {
            mText?.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        }else{
            VivoLog.e(TAG, "${logFlag}transformLayout error text direction ${mTextDirection}")
        }
        // Width is given in dp, so 80 becomes dip2px(80) pixels; 0 or a missing entry keeps the
        // text view's own width.
        val width = layoutBundle.getInt("lv.service.card.textWidget.layout.text.width")
        if (width > 0) {
            mText?.setWidth(PropertyHelper.dip2px(context, width.toFloat()))
        }
        val labelLayout = layoutBundle.getBundle("lv.service.card.textWidget.layout.label")
        // A label is still VISIBLE when it has just been created here, so on the first call a
        // created label is laid out whenever labelLayout exists. A later call skips a label that
        // fillData hid for lacking data.
        if (labelLayout != null && mLeftLabel != null && mLeftLabel!!.visibility == View.VISIBLE) {
            mLeftLabel!!.transformLayout(labelLayout, baseTemplate)
        }
        if (labelLayout != null && mRightLabel != null && mRightLabel!!.visibility == View.VISIBLE) {
            mRightLabel!!.transformLayout(labelLayout, baseTemplate)
        }
        if (labelLayout == null) {
            VivoLog.i(TAG, "${logFlag}transformLayout labelLayout is null")
        }

        // Defaults to one line; 0 or negative values leave the text view's current max lines.
        val maxlines = layoutBundle.getInt("lv.service.card.textWidget.layout.maxline", 1)
        if (maxlines >= 1) {
            mText?.setMaxLines(maxlines)
        }
        val padding = layoutBundle.getInt("lv.service.card.textWidget.layout.leftpadding", 0)
        if (padding > 0) {
            // Only positive values apply, and setPadding then also sets top, right and bottom
            // padding to 0.
            setPadding(PropertyHelper.dip2px(context, padding.toFloat()), 0 ,0, 0)
        }
    }

    /**
     * Flags 1 and 2 refresh the text and images for the current mode and pass the change on to any
     * label.
     */
    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        if (stateFlag == 1 || stateFlag == 2) {
            updateContent()
            mLeftLabel?.stateChange(stateFlag, exData)
            mRightLabel?.stateChange(stateFlag, exData)
        }
    }

    fun updateContent() {
        // Read on each call, so a mode switch between fills is picked up through stateChange.
        val night = StateChangedObserver.getInstance().isNightMode
        val isThemeChanged = StateChangedObserver.getInstance().checkColorMode()
        // Priority: a disabled color mode shows the raw content. Otherwise a changed color mode
        // shows getColorTextData of the day content. Only after that does night mode pick
        // mContentNight, falling back to mContent when it is null.
        if (mDisableColorMode) {
            mText?.text = mContent
        } else if (isThemeChanged) {
            mText?.text = getColorTextData(mContent)
        } else {
            if (night && mContentNight != null) {
                mText?.text = mContentNight 
            } else {
                mText?.text = mContent
            }
        }
        // Both icon slots get the same image; transformLayout creates only the icon that matches
        // its type, so the other slot is null and skipped.
        if(mImageData != null) {
            mLeftIcon?.visibility = View.VISIBLE
            mRightIcon?.visibility = View.VISIBLE
            ImageHelper.loadImageData(context, mLeftIcon, mImageData!!)
            ImageHelper.loadImageData(context, mRightIcon, mImageData!!)

        } else {
            VivoLog.i(TAG, "${logFlag}updateContent imageData is null")
            mLeftIcon?.visibility = View.GONE
            mRightIcon?.visibility = View.GONE
        }
    }

}

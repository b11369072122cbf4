/*
 * Shows a grid button as a rounded, mode-dependent fill on this layout itself, with a label and an
 * optional icon. A host bundle reaches fillData, which keeps the icon, day and night texts and
 * colors in fields, repaints through updateContent and then sets or removes the click jump.
 * stateChange flags 1 and 2 call updateContent again with the same fields, so a mode switch needs
 * no new data. The views come from onFinishInflate; until then, each view access is skipped by the
 * null-safe calls.
 */
package com.vivo.card.engine.sdk.tempcard.normal.widget.btn

import android.content.Context
import android.graphics.drawable.GradientDrawable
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
import com.vivo.framework.themeicon.ThemeIconManager

@Keep
class GridButtonWidgetVertical @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {
    val TAG ="GridButtonWidgetVertical"
    private var mIconBundle: Bundle? = null
    private var mContent: CharSequence? = null
    private var mContentNight: CharSequence? = null
    private var imageView: ImageView? = null
    private var textView: TextView? = null
    private var mType = 0
    private var mBgColor = 0
    /**
     * Zero, which getInt returns when the key is absent, means the drawable is left unfilled;
     * transparent black can't be told apart from no color.
     */
    private var mBgColorNight = 0
    private var logFlag: String? = null
    override fun setFlag(flag: String) {
        this.logFlag = flag
    }

    /**
     * Hides the text view when content is null, and a later non-null value sets the text and
     * shows the view again.
     */
    private fun fillTextData(textView: TextView?, content: CharSequence?) {
        if (content != null) {
            textView?.text = content
            textView?.visibility = View.VISIBLE
        } else {
            VivoLog.i(TAG, "${logFlag}fillTextData content is null")
            textView?.visibility = View.GONE
        }
    }

    override fun fillData(dataBundle: Bundle) {
        VivoLog.d(TAG, "${logFlag}fillData dataBundle=$dataBundle")
        mIconBundle = dataBundle.getBundle("lv.service.card.imageData")
        mContent = dataBundle.getCharSequence("lv.service.card.gridBtnWidget.data.content")
        mContentNight = dataBundle.getCharSequence("lv.service.card.gridBtnWidget.data.content.night")
        val familyName =
            dataBundle.getString("lv.service.card.gridBtnWidget.data.content.familyName")

        // The typeface is set only here; repaints from stateChange keep the last one applied.
        TypefaceHelper.applyTypeface(familyName, textView)
        mBgColor = dataBundle.getInt("lv.service.card.gridBtnWidget.data.bg")
        mBgColorNight = dataBundle.getInt("lv.service.card.gridBtnWidget.data.bg.night")
        updateContent()
        val clickData = dataBundle.getBundle("lv.service.card.clickData")
        // Registering a listener makes the view clickable again after a bundle without click data
        // turned that off.
        clickData?.let { data ->
            setOnClickListener { view ->
                VivoLog.d(TAG, "${logFlag}clicked")
                JumpHelper.handleJump(context, data, view)
            }
        } ?: run {
            VivoLog.e(TAG, "${logFlag}fillData no click data")
            // Clearing the listener stops a jump captured from an earlier bundle from firing.
            setOnClickListener(null)
            isClickable = false
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // These layout ids must exist in the inflated XML; a miss leaves the field null, and text
        // or icon updates are skipped.
        imageView = findViewById(R.id.grid_btn_image_22)
        textView = findViewById(R.id.grid_btn_text_22)
    }

    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        if (stateFlag == 1
            || stateFlag == 2
        ) {
            updateContent()
        }
    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        VivoLog.i(TAG, "${logFlag}transformLayout layoutBundle=$layoutBundle")
        mType = layoutBundle.getInt("lv.service.card.gridBtnWidget.layout.direction")
    }

    fun updateContent() {
        val isNightMode = StateChangedObserver.getInstance().isNightMode
        // Both modes are read once per call; color mode wins over night mode when both are on.
        val isColorMode = StateChangedObserver.getInstance().checkColorMode()
        // Built fresh each call, so a stored color of 0 yields an unfilled drawable rather than
        // the previous color.
        val setBackgroundDrawable = GradientDrawable()
        if (isColorMode) {
            // The 0x0FFFFFFF mask keeps RGB and caps alpha at 15: 0x80FF0000 becomes 0x00FF0000,
            // fully transparent, because 0x80 and 0x0F share no bits.
            setBackgroundDrawable.setColor(
                ThemeIconManager.getInstance().getIconForeColor() and 0x0FFFFFFF
            )
            fillTextData(textView, mContent.getColorTextData())
        } else {
            if (isNightMode) {
                if (mBgColorNight != 0) {
                    setBackgroundDrawable.setColor(mBgColorNight)
                }
                // Night mode uses only mContentNight; if it is null, the label is hidden even
                // though day text may be set.
                fillTextData(textView, mContentNight)
            } else {
                if (mBgColor != 0) {
                    setBackgroundDrawable.setColor(mBgColor)
                }
                fillTextData(textView, mContent)
            }
        }
        // The radius is in pixels, not dp.
        setBackgroundDrawable.cornerRadius = 12F
        // Replaces whatever background the inflated layout gave this view.
        background = setBackgroundDrawable
        mIconBundle?.let {
            imageView?.visibility = View.VISIBLE
            ImageHelper.loadImageData(context, imageView, it)
        } ?: run {
            VivoLog.i(TAG, "${logFlag}fillData midIcon is null")
            // A missing icon hides the image view, and a later icon bundle shows it again.
            imageView?.visibility = View.GONE
        }

    }
}

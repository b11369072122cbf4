/*
 * Paints a grid button's rounded background and label for the current day, night or color theme
 * mode, plus an optional icon. fillData stores the icon, day and night text and colors from the
 * host bundle, calls updateContent to paint them, then wires or clears the click jump. stateChange
 * repaints from those stored fields when flag 1 or 2 arrives. The child views are found in
 * onFinishInflate, so fills before inflation reach null views and the null-safe calls do nothing.
 * The fill goes on the inner grid_btn_layout view, not on this layout.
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
class GridButtonWidgetHorizontal @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {
    val TAG="GridButtonWidgetHorizontal"
    private var mIconBundle: Bundle? = null
    private var mContent: CharSequence? = null
    private var mContentNight: CharSequence? = null
    private var imageView: ImageView? = null
    private var textView: TextView? = null
    private var bgView: LinearLayout? = null
    private var mType = 0
    /**
     * Bundle.getInt gives 0 for a missing key, and updateContent reads 0 as no color, so a fully
     * transparent color can't be asked for.
     */
    private var mBgColor = 0
    private var mBgColorNight = 0
    /**
     * Prefixed to each log message from this class; until setFlag runs, the template prints null.
     */
    private var logFlag: String? = null
    override fun setFlag(flag: String) {
        this.logFlag = flag
    }

    /**
     * A null content hides the text view, and a later non-null content sets the text and makes it
     * visible again.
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
        TypefaceHelper.applyTypeface(familyName, textView)
        mBgColor = dataBundle.getInt("lv.service.card.gridBtnWidget.data.bg")
        mBgColorNight = dataBundle.getInt("lv.service.card.gridBtnWidget.data.bg.night")
        // The fields are replaced before this call so the repaint uses this bundle's values.
        updateContent()
        val clickData: Bundle? = dataBundle.getBundle("lv.service.card.clickData")
        clickData?.let {
            // setOnClickListener also makes the view clickable, undoing the isClickable = false
            // left by an earlier bundle without click data.
            setOnClickListener { view ->
                VivoLog.d(TAG, "${logFlag}clicked")
                JumpHelper.handleJump(context, clickData, view)
            }
        } ?: run {
            VivoLog.e(TAG, "${logFlag}fillData no click data")
            // Drops a listener captured from an earlier bundle so it can't fire a stale jump.
            setOnClickListener(null)
            isClickable = false
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        imageView = findViewById(R.id.grid_btn_image)
        textView = findViewById(R.id.grid_btn_text)
        bgView = findViewById(R.id.grid_btn_layout)
    }

    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        // Repaints from the fields kept by the last fillData; exData is not read.
        if (stateFlag == 1
            || stateFlag == 2
        ) {
            updateContent()
        }
    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        VivoLog.d(TAG, "${logFlag}transformLayout layoutBundle=$layoutBundle")
        mType = layoutBundle.getInt("lv.service.card.gridBtnWidget.layout.direction")
    }

    fun updateContent() {
        val isNightMode = StateChangedObserver.getInstance().isNightMode
        // A fresh drawable each call means no earlier fill lingers: with a stored color of 0 the
        // new drawable has no fill at all.
        val setBackgroundDrawable = GradientDrawable()
        if (StateChangedObserver.getInstance().checkColorMode()) {
            // Masking with 0x0FFFFFFF keeps the RGB bits and clears the high alpha nibble, so
            // 0xFF3366CC becomes 0x0F3366CC, an alpha of 15 of 255; the stored day and night
            // colors are ignored in this mode.
            setBackgroundDrawable.setColor(
                ThemeIconManager.getInstance().getIconForeColor() and 0x0FFFFFFF
            )
            // Color mode shows the day text, passed through getColorTextData; mContentNight is not
            // used.
            fillTextData(textView, mContent.getColorTextData())
        } else {
            if (isNightMode) {
                if (mBgColorNight != 0) {
                    setBackgroundDrawable.setColor(mBgColorNight)
                }
                // A null night text hides the label even when day text exists; there is no
                // fallback to mContent.
                fillTextData(textView, mContentNight)
            } else {
                if (mBgColor != 0) {
                    setBackgroundDrawable.setColor(mBgColor)
                }
                fillTextData(textView, mContent)
            }
        }
        // GradientDrawable takes the radius in pixels, so the corner is 12 px at any screen
        // density.
        setBackgroundDrawable.cornerRadius = 12F
        bgView?.background = setBackgroundDrawable
        // A missing icon hides the image view, and a later icon bundle makes it visible again.
        mIconBundle?.let {
            imageView?.visibility = View.VISIBLE
            ImageHelper.loadImageData(context, imageView, it)
        } ?: run {
            VivoLog.i(TAG, "${logFlag}fillData midIcon is null")
            imageView?.visibility = View.GONE
        }

    }
}

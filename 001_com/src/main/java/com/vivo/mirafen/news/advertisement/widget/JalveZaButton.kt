/*
 * A text button for ads that remembers the text it last showed, so getBtnText can report it
 * through IBtnTextListener, or an empty string if there is none.
 */
package com.vivo.mirafen.news.advertisement.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.vivo.adsdk.ads.view.IBtnTextListener
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView

/**
 * @Description :当前Button专用于广告
 */
open class JalveZaButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : SmartTextView(context, attrs, defStyleAttr), IBtnTextListener {

    private var mBtnText: CharSequence? = null

    override fun getBtnText(): String {
        return mBtnText?.toString() ?: ""
    }

    /**
     * TextView's other setText overloads route here, so every label change is recorded.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        mBtnText = text
    }
}

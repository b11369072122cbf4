/*
 * A layout container used as an ad button that reports a label through IBtnTextListener. setText
 * only stores the label for getBtnText and shows nothing, and a null label yields an empty string.
 */
package com.vivo.mirafen.news.advertisement.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.vivo.adsdk.ads.view.IBtnTextListener

open class JalveZaLinearLayoutButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IBtnTextListener {

    private var mBtnText: CharSequence? = null

    override fun getBtnText(): String {
        return mBtnText?.toString() ?: ""
    }

    fun setText(text: CharSequence?) {
        mBtnText = text
    }
}

package com.vivo.mirafen.news.landingpage.widget

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 可点击的文字按钮（如评论的“展开”），点击时执行 onClick；onClick 为空时只显示为按钮样式
 */
class ButtonSpan(private val context: Context, private val onClick: (() -> Unit)?) : ClickableSpan() {

    override fun onClick(widget: View) {
        onClick?.invoke()
    }

    /**
     * Drawn in the link colour like other clickable text, but without the underline, so it reads
     * as a button label.
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}

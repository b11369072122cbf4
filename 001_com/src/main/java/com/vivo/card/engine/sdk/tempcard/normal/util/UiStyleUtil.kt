/*
 * Recolors the foreground-color spans of styled text to the theme icon foreground color. Opaque
 * spans get the full color and translucent ones a dimmed copy; any other text passes through
 * untouched.
 */
package com.vivo.card.engine.sdk.tempcard.normal.util

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import com.vivo.framework.themeicon.ThemeIconManager

fun getColorTextData(content: CharSequence?): CharSequence? {
    var spanString = SpannableString("")
    if (content is SpannableString) {
        spanString = content
        // Copies the text and its spans, so the caller's SpannableString is left as it was.
        spanString = SpannableString(spanString)
        val iconForeColor = ThemeIconManager.getInstance().iconForeColor
        // Masks the alpha with 0x99. For example, an opaque 0xFF112233 becomes 0x99112233.
        val subColor: Int = ThemeIconManager.getInstance().iconForeColor and 0x99FFFFFF.toInt()
        val spans =
            spanString.getSpans(0, spanString.length, ForegroundColorSpan::class.java)
        if (spans?.isNotEmpty() == true) {
            for (span in spans) {
                // opaque spans take the full theme color, translucent ones the dimmed color
                val alpha = span.foregroundColor shr 24 and 0xFF
                val color = if (alpha == 255) iconForeColor else subColor
                spanString.setSpan(
                    ForegroundColorSpan(color),
                    spanString.getSpanStart(span),
                    spanString.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    } else {
       // Null, String and any other non-SpannableString input is returned as is.
       return content
    }
    return spanString
}

/**
 * Needs its own JVM name because otherwise it compiles to the same static signature as the
 * function above.
 */
@JvmName("getColorTextDataOf")
fun CharSequence?.getColorTextData(): CharSequence? = getColorTextData(this)

/**
 * A plain bitwise AND with alpha as the mask. For example, 0xFF336699 with 0x80FFFFFF gives
 * 0x80336699.
 */
fun getColorByAlpha(originColor: Int, alpha: Int): Int {
    return originColor and alpha
}

/*
 * Shrinks a two-line SmartTextView by one sp per attempt, for at most two attempts, while its
 * widest line reaches the width left after padding and any ellipsis. Each attempt is posted, so it
 * measures after the pending layout. Each new size goes to adjustCallback. completeCallback runs
 * once the text fits, the tries run out, or the view is not two-line.
 */
package ui.textsize

import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.util.TypedValue
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView
import kotlin.math.max

/**
 * 两行文本显示不下时逐步减小字号，优先保证可以显示的长度
 */
object TextAutoFit {

    @JvmStatic
    fun SmartTextView.autoFitText(adjustCallback: (Int, Float) -> Unit, completeCallback: () -> Unit) {
        // 如果不是2行文本或文本为空，就不处理
        if (this.maxLines != 2 || text.isNullOrEmpty()) {
            completeCallback()
            return
        }
        postFitAttempt(adjustCallback, completeCallback, 2)
    }

    @JvmStatic
    private fun SmartTextView.postFitAttempt(adjustCallback: (Int, Float) -> Unit, completeCallback: () -> Unit, tryCount: Int) {
        if (tryCount <= 0) {
            completeCallback()
            return
        }
        // Posting runs the check later on the view's thread, so width and layout reflect the size
        // just set.
        post {
            fitTextSize(adjustCallback, completeCallback, tryCount)
        }
    }

    @JvmStatic
    private fun SmartTextView.fitTextSize(adjustCallback: (Int, Float) -> Unit, completeCallback: () -> Unit, tryCount: Int) {
        // The view's own layout is used when present; otherwise one is built at the full view
        // width with end ellipsizing.
        val textLayout = this.layout ?: StaticLayout
            .Builder.obtain(text, 0, text?.length ?: 0, paint, width)
            .setText(text)
            .setPaint(paint)
            .setWidth(width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(0f, 1f)
            .setEllipsize(TextUtils.TruncateAt.END)
            .setIncludePad(false)
            .build()

        var ellipsisStart = 0
        var lineWidth = 0f
        for (i in 0 until textLayout.lineCount) {
            ellipsisStart = max(ellipsisStart, textLayout.getEllipsisStart(i))
            lineWidth = max(lineWidth, textLayout.getLineWidth(i))
        }
        // With width 300, padding 10 on each side and "..." measuring 12, the limit is 268, so a
        // widest line of 270 triggers a shrink.
        val ellipsisWidth = width - paddingStart - paddingEnd - (if (ellipsisStart > 0) paint.measureText("...") else 0f)
        if (lineWidth >= ellipsisWidth) {
            // getFixedSize divided by the default density, minus one, becomes the new sp size; for
            // example, 42 over 3.0 gives 13.
            val newFontSize = (getFixedSize() / ScreenDensity.systemDensity) - 1
            setTextSize(TypedValue.COMPLEX_UNIT_SP, newFontSize)
            adjustCallback(TypedValue.COMPLEX_UNIT_SP, newFontSize)
            postFitAttempt(adjustCallback, completeCallback, tryCount - 1)
        } else {
            completeCallback()
        }
    }
}

/*
 * Restyles a TextView by copying its text into a SpannableString and adding a whole-text
 * background span. On OS 13 and later, it also picks the span color and the text color from night
 * mode. Each method reassigns the view's text, because the spans exist only on the copy.
 */
package textcolor

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.widget.TextView
import com.vivo.mirafen.basemodules.publicwidgets.LineColorBackgroundSpan
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.widgetcard.R

object SecureStyler {

    /**
     * 设置透明底色Span
     */
    fun applyTransparentSpan(textView: TextView?, context: Context?) {
        // A null view does nothing. The span covers 0 to length with exclusive flags, so text
        // later inserted at either edge stays uncovered.
        textView?.let { view ->
            val spannable = SpannableString(view.text)
            // 手动为整个文本添加透明Span
            spannable.setSpan(
                context?.resources?.let {
                    LineColorBackgroundSpan(
                        it.getColor(R.color.color_00000000, null),
                        0, 0)
                },
                0,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            view.text = spannable
        }
    }

    /**
     * 应用文字主题颜色（Span方式设置背景色，适配深浅模式）
     */
    fun applyThemeColors(textView: TextView?, context: Context?) {
        // Below OS 13, or with a null view, both the text and its color stay unchanged.
        if (SystemPropertyUtil2.isOsAtLeast13() && textView != null) {
            val spannableString = SpannableString(textView.text)
            if (NightModeManager.getInstance().isNightMode()) {
                // 深色模式：使用Span设置灰色背景色
                spannableString.setSpan(
                    context?.resources?.let {
                        LineColorBackgroundSpan(
                            it.getColor(R.color.color_FF7F7F7F, null),
                            0, 0)
                    },
                    0,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // 设置文字颜色为白色
                textView.setTextColor(Color.parseColor("#FFFFFFFF"))
            } else {
                // 浅色模式：使用Span设置浅灰色背景色
                spannableString.setSpan(
                    context?.resources?.let {
                        LineColorBackgroundSpan(
                            it.getColor(R.color.color_F0F0F0, null),
                            0, 0)
                    },
                    0,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // 设置文字颜色为黑色
                textView.setTextColor(Color.parseColor("#FF000000"))
            }
            // The span only takes effect once the styled copy replaces the view's text.
            textView.text = spannableString
        }
    }
}

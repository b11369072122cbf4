/*
 * Finds where a text must be cut so that the kept text, followed by "..." and a clickable expand
 * label, fits in a given number of lines of a TextView. init builds the label once from a string
 * resource and wraps it in a ButtonSpan. getTruncatePosition then measures each candidate with an
 * off-screen StaticLayout that uses the TextView's own paint and spacing. init is expected to run
 * first, so that the label is part of what gets measured.
 */
package com.vivo.mirafen.news.landingpage.bottomcomment

import android.content.Context
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextUtils
import android.widget.TextView

import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.landingpage.widget.ButtonSpan

import app.log.AppLog

/**
 * 文本缩略相关工具类
 */
object TextTruncatedCalculate {
    const val TAG = "TextTruncatedCalculate"
    /**
     * The expand label with its span, set by init and appended after "..." in every measured
     * candidate.
     */
    private var SPAN_CLOSE: SpannableString? = null

    /**
     * 工作用来模拟textView首先需要创建一个对应的layout
     * 1、textView所设置的最大宽度
     * 2、textView文本内容
     * 3、同一个上下文场景的textView的字体大小
     */
    private fun createWorkingLayout(workingText: CharSequence, initWidth: Int, textView: TextView): Layout {
        // No maximum line count is set on this builder, so lineCount reports every line the text
        // needs at this width, which the comparisons with maxLine rely on.
        val builder = StaticLayout.Builder.obtain(workingText, 0, workingText.length, textView.paint, initWidth)
        builder.setAlignment(Layout.Alignment.ALIGN_NORMAL)
        builder.setIncludePad(textView.includeFontPadding)
        builder.setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
        return builder.build()
    }

    fun getExpandText(): String {
        val context: Context? = AppContextProvider.getContext()
        val openText = if (context != null) {
            context.getString(R.string.news_comment_text_expand)
        } else ""
        // The two leading spaces separate the label from the ellipsis; with no context the result
        // is only those two spaces.
        return "  $openText"
    }

    /**
     * preCreateTv用来创建一个layout算法，对咱们的原始内容进行裁剪
     *  1、提前知道textview的最大宽度
     *  2、设置的文本的字体大小，行间距，对齐方式等
     */
    fun getTruncatePosition(maxLine: Int, initWidth:Int, text: CharSequence, preCreateTv: TextView): Int {
        AppLog.debugLegacy(TAG, "getTruncatePosition maxLine:$maxLine,initWidth:$initWidth")
        if (TextUtils.isEmpty(text)) {
            return -1
        }
        val ssb = SpannableStringBuilder(text)
        // Stays -1 when the text is empty, maxLine is not positive, or the whole text already fits
        // in maxLine lines.
        var end = -1
        if (maxLine > 0) {
            var tempLayout = createWorkingLayout(ssb, initWidth, preCreateTv)
            if (tempLayout.lineCount > maxLine) {
                //首先进行第一次裁剪处理，之后需要判断裁剪完之后了加上开放文本的行数，是否满足了最大行数的要求
                //如果满足了那么之后就不需要进行处理了，假如超出之后需要进行第二次裁剪处理
                end = tempLayout.getLineEnd(maxLine - 1)
                ssb.delete(end, ssb.length)
                AppLog.debugLegacy(TAG, "delete first lastContentIndex:$end,to:${ssb.length}")
                ssb.append("...")
                ssb.append(SPAN_CLOSE)
                tempLayout = createWorkingLayout(ssb, initWidth, preCreateTv)
                // If the text plus "..." and the label wraps to 3 lines, characters 39, 38 and so
                // on are removed one at a time. Removal starts just before the suffix and stops
                // once the text fits or end reaches 0.
                while (tempLayout.lineCount > maxLine && end > 0) {
                    ssb.delete(end - 1, end)
                    AppLog.debugLegacy(TAG, "delete in while lastContentIndex:${end - 1},to:$end")
                    end--
                    tempLayout = createWorkingLayout(ssb, initWidth, preCreateTv)
                }
            }
        }
        // The result counts only characters of the original text, not the appended suffix.
        return end
    }

    fun init(context: Context) {
        val expandText: String = TextTruncatedCalculate.getExpandText()
        SPAN_CLOSE = SpannableString(expandText)
        SPAN_CLOSE?.setSpan(ButtonSpan(context, null), 0, expandText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}

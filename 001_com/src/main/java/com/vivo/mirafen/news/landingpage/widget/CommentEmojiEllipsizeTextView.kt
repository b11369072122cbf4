/*
 * Shows comment text cut to at most six lines, followed by "..." and an expand label carrying a
 * click span, and shows the full text when that span's callback runs. Truncation only happens
 * after setBaseData has supplied a BaseData whose hasExpanded flag is still false; otherwise text
 * is shown as given. The cut point is either supplied by the caller, or found by measuring the
 * text with StaticLayout at the width given to initWidth. originText keeps the uncut text so the
 * expand callback can restore it. Every assignment to text goes through the overridden setText,
 * which may convert emoji through a plugin.
 */
package com.vivo.mirafen.news.landingpage.widget

import android.content.Context
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.log.AppLog
import app.log3.PluginCommander
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.comment.bean.BaseData
import com.vivo.mirafen.news.landingpage.bottomcomment.TextTruncatedCalculate
import com.vivo.mirafen.news.plugin.PluginLightLoader
import com.vivo.mirafen.news.ugcvideo.KxkSdkPluginConvertBean
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView

class CommentEmojiEllipsizeTextView : SmartTextView {

    companion object {
        /**
         * Line limit for truncation: text laying out to more lines than this is cut and gets the
         * expand label.
         */
        const val MAX_LINES = 6
    }

    private val TAG = "CommentEmojiEllipsizeTextView"

    private var mBaseData: BaseData? = null

    /**
     * 用户名最大长度
     */
    val MAX_HOLDER_NAME_LNE = 10

    /**
     * Expand label with its click span attached; built in the constructor and rebuilt by
     * setEmojiEllipsizeText if it is null.
     */
    private var SPAN_CLOSE: SpannableString? = null

    /**
     * Reused buffer holding the uncut text of the last truncating setEmojiEllipsizeText call. The
     * expand callback reads this same object, so it is cleared and refilled rather than replaced.
     */
    private var originText = SpannableStringBuilder()

    private var TEXT_EXPAND = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.unfold_no_translate)

    /**
     * 表情
     */
    private var mEmojiTextSize = 0
    private var mExpressionSize = 0
    private var mExpressionAlignment = 0

    /**
     * Copied into the plugin conversion bean on every setText.
     */
    @JvmField
    var picMode = 1

    // 初始化ContentView宽度
    private var initWidth = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * init runs after super has applied attrs, so the emoji sizes follow the text size in effect
     * at construction; later text size changes do not update them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
        initCloseEnd()
    }

    /**
     * 创建工作layout
     */
    private fun createWorkingLayout(workingText: CharSequence): Layout {
        // Wrap width comes only from initWidth and stays 0 until initWidth is called.
        val contentWidth = initWidth
        val builder = StaticLayout.Builder.obtain(
            workingText,
            0,
            workingText.length,
            paint,
            contentWidth
        )
        AppLog.d(TAG, "createWorkingLayout workingText.length:${workingText.length},contentWidth:${contentWidth}," +
                "includeFontPadding:${includeFontPadding},lineSpacingMultiplier:${lineSpacingMultiplier},paint:${paint}")
        // Alignment, padding and spacing mirror the view's own settings so the measured line count
        // matches what the view will draw.
        builder.setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setIncludePad(includeFontPadding)
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)

        return builder.build()
    }

    /**
     * 通过反射获取private float计算property
     */
    private fun getFloatField(fieldName: String?, defaultVale: Float): Float {
        // Searches only this class's own declared fields by name. It returns the default when the
        // name is empty or no field matches. IllegalAccessException is logged and the default is
        // kept.
        var rtnValue = defaultVale
        if (TextUtils.isEmpty(fieldName)) {
            return rtnValue
        }

        try {
            val fields = CommentEmojiEllipsizeTextView::class.java.declaredFields
            for (field in fields) {
                if (TextUtils.equals(fieldName, field.name)) {
                    rtnValue = field.getFloat(this)
                    break
                }
            }
        } catch (e: IllegalAccessException) {
            AppLog.e(TAG,"getFloatField error",e)
        }

        return rtnValue
    }

    /**
     * 初始化
     */
    private fun init() {
        // Text size is truncated to an int, so a text size of 42.5 px gives 42 for both emoji
        // sizes.
        mEmojiTextSize = textSize.toInt()
        mExpressionSize =
            textSize.toInt()
        mExpressionAlignment = 1
    }

    private fun initCloseEnd() {
        val expandText = TextTruncatedCalculate.getExpandText()
        SPAN_CLOSE = SpannableString(expandText)

        // Callback for the expand label: removes this view's pending perform-click callback, marks
        // the data expanded so later setEmojiEllipsizeText calls show full text, then shows
        // originText with no line limit.
        val buttonSpan = ButtonSpan(context){
            removePerformClickCallback(this)
            mBaseData?.hasExpanded = true
            setExpandText(originText)
        }

        // The span covers the whole label.
        SPAN_CLOSE!!.setSpan(buttonSpan, 0, expandText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    /**
     * 获取去除首尾空白后的文本
     * 就是可能会出现一堆“\n”
     */
    fun getEmojiSpanText(spanText: CharSequence?): String {
        // Trims leading and trailing characters up to ' ', including '\n' and tabs. For "\n\nab
        // \n", start stops at 2 and end at 3, giving "ab". All-blank or empty input gives "".
        if (spanText == null) {
            return ""
        }
        val content = spanText.toString()
        var start = 0
        var end = content.length - 1
        var startTrim = false
        while (start <= end) {
            val index = if (startTrim) end else start
            val match = content[index] <= ' '
            if (!startTrim) {
                if (!match) {
                    startTrim = true
                } else {
                    start++
                }
            } else {
                if (!match) break
                end--
            }
        }
        val notEmojiSpanText = content.subSequence(start, end + 1).toString()
        AppLog.d(TAG, "setText")
        return notEmojiSpanText
    }

    /**
     * 初始化ContentView宽度
     */
    fun initWidth(width: Int) {
        // Must be called before setEmojiEllipsizeText whenever that method has to measure the text
        // itself.
        initWidth = width
    }

    fun removePerformClickCallback(view: View?) {
        try {
            // Calls View's hidden removePerformClickCallback by reflection; any exception is
            // logged and ignored.
            val method = View::class.java!!.getDeclaredMethod("removePerformClickCallback")
            method!!.isAccessible = true
            method.invoke(view)
        } catch (e: Exception) {
            AppLog.e(TAG,"removePerformClickCallback error",e)
        }
    }

    fun setBaseData(baseData: BaseData) {
        mBaseData = baseData
    }

    fun setEmojiEllipsizeText(emojiSpan: CharSequence, preCalculateTruncatePosition: Int = -1) {
        // Without data, or once expanded, the text is shown as given, with no truncation and no
        // change to the movement method.
        if (mBaseData == null || mBaseData?.hasExpanded == true) {
            text = emojiSpan
        } else {
            originText.clear()
            originText.append(emojiSpan)
            if (SPAN_CLOSE == null) {
                initCloseEnd()
            }
            var needSetMovementMethod: Boolean
            val contentView = originText
            val builder = SpannableStringBuilder(contentView)
            AppLog.d(TAG, "preCalculateTruncatePosition $preCalculateTruncatePosition")
            // A positive precomputed position is used without measuring, and it must not exceed
            // the text length. For example, a position of 120 on a 300-character text keeps
            // characters 0–119, then appends "..." and the label.
            if (preCalculateTruncatePosition > 0) {
                AppLog.d(TAG, "no need calculate self")
                needSetMovementMethod = true
                //delete after lastContentIndex
                builder.delete(preCalculateTruncatePosition, builder.length)
                builder.append("...")
                builder.append(SPAN_CLOSE)
            } else {
                AppLog.d(TAG, "calculate self or pre calculate lineCount < maxLines")
                val layout = createWorkingLayout(builder)
                //超出MAX_LINES行需要展开
                if (layout.lineCount > MAX_LINES) {
                    needSetMovementMethod = true
                    // getLineEnd of line index MAX_LINES - 1 is the end offset of the sixth line,
                    // so the first cut keeps exactly six lines of content.
                    var lastContentIndex = layout.getLineEnd(MAX_LINES - 1)
                    builder.delete(lastContentIndex, builder.length)
                    AppLog.d(TAG, "delete first lastContentIndex:$lastContentIndex,to:${builder.length}")
                    builder.append("...")
                    builder.append(SPAN_CLOSE)

                    // The appended suffix can wrap onto a seventh line. Content just before the
                    // suffix is therefore removed one character at a time, with a new layout
                    // measured after each removal, until the text fits in six lines or no content
                    // remains.
                    var workLayout = createWorkingLayout(builder)
                    while (workLayout.lineCount > MAX_LINES && lastContentIndex > 0) {
                        builder.delete(lastContentIndex - 1, lastContentIndex)
                        AppLog.d(TAG, "delete in while lastContentIndex:${lastContentIndex - 1},to:${lastContentIndex}")
                        lastContentIndex -= 1
                        workLayout = createWorkingLayout(builder)
                    }
                } else {
                    // The text fits, so builder is still the full text and the movement method is
                    // left unchanged.
                    needSetMovementMethod = false
                }
            }

            // This assignment also goes through the overridden setText, so the plugin receives the
            // cut text with its suffix. contentDescription keeps the uncut text.
            text = builder
            contentDescription = originText
            if (needSetMovementMethod) {
                // Set only when the label was appended, so touches can be routed to its span.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    fun setExpandText(contentView: CharSequence?) {
        // Lifts any line limit so the full text is not clipped.
        maxLines = Int.MAX_VALUE
        text = contentView
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        AppLog.d(TAG, "setText")
        var textTemp: CharSequence? = text
        // Conversion runs only for non-empty text while the plugin reports it is initialized. Any
        // result that is not a CharSequence leaves the original text in place.
        if (!TextUtils.isEmpty(text) && PluginLightLoader.isKxkSuccessInitialized()) {
            // 插件文本表情转换
            val converBean = KxkSdkPluginConvertBean()
            converBean.textSize = getTextSize().toInt()
            converBean.originalText = text
            converBean.picMode = picMode
            converBean.emojiSize = mExpressionSize
            converBean.emojiAlignment = mExpressionAlignment
            converBean.emojiTextSize = mEmojiTextSize
            val result: Any = PluginCommander.execute(
                1000601,
                "KxkSdkVExportCommand",
                converBean,
                "handleKxkSdkEmojiText"
            )
            if (result is CharSequence) {
                textTemp = result
            }
        }
        super.setText(textTemp, type)
    }

}

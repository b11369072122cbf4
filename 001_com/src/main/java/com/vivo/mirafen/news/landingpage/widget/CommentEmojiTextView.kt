/*
 * Text view that passes every non-empty text through a plugin emoji conversion before display,
 * using emoji sizes captured from the text size at construction.
 */
package com.vivo.mirafen.news.landingpage.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import app.log.AppLog
import app.log3.PluginCommander
import com.vivo.mirafen.news.plugin.PluginLightLoader
import com.vivo.mirafen.news.ugcvideo.KxkSdkPluginConvertBean
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView

class CommentEmojiTextView : SmartTextView {

    private val TAG = "EllipsizeEmojiTextView"


    /**
     * 表情
     */
    private var mEmojiTextSize = 0
    /**
     * Like the emoji text size, this takes the integer part of the construction-time text size and
     * is not updated if the text size changes later.
     */
    private var mExpressionSize = 0
    private var mExpressionAlignment = 0

    @JvmField
    var picMode = 1

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * 初始化
     */
    private fun init() {
        mEmojiTextSize = textSize.toInt()
        mExpressionSize =
            textSize.toInt()
        mExpressionAlignment = 1
    }

    /**
     * Every text assignment goes through here. When the plugin has not initialized, or its result
     * is not a CharSequence, the text is shown unchanged.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        AppLog.d(TAG, "setText")
        var textTemp: CharSequence? = text
        if (!TextUtils.isEmpty(text) && PluginLightLoader.isKxkSuccessInitialized()) {
            // 插件文本表情转换
            val converBean = KxkSdkPluginConvertBean()
            // The current text size is sent alongside the emoji sizes captured at construction, so
            // these can differ if the text size changed later.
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

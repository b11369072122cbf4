/*
 * An edit text that turns emoji text in its content into emoji spans. setText converts the
 * incoming text before the base class stores it, and a paste from the context menu converts the
 * whole current text again. EmojiSpanProcessor does the conversion at 1.2 times the text size.
 */
package com.quadedor.vv.comment.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.common.view.KxkEditText;

import logging.Logger;

/**
 * 功能：自定义EditText来处理表情显示
 */

public class CommonEmojiEditText extends KxkEditText {

    private static final String TAG = "EmojiEditText";

    public CommonEmojiEditText(Context context) {
        this(context, null);
    }

    public CommonEmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CommonEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 粘贴后重新转换一次文本中的表情
     */
    private void handleTextPaste() {
        // Converts the entire current text in place, not only the pasted part.
        Spannable spannableString = this.getText();
        transformText(spannableString);
    }

    /**
     * 功能：检测输入的spannableString里面的字符串，并转换成emoji
     * @param spannableString spannableString的实例
     */
    private void transformText(CharSequence spannableString) {
        if (TextUtils.isEmpty(spannableString)) {
            return;
        }
        // Spans can only be set on Spannable text, so a plain String passed to setText is shown
        // without conversion.
        if (!(spannableString instanceof Spannable)) {
            return;
        }
        // The emoji size is the text size plus 20 percent, truncated to an int; a 40 px text size
        // gives 48 px emoji.
        int size = (int) (getTextSize() * 1.2f);
        EmojiSpanProcessor.getInstance().transform(getContext(), (Spannable) spannableString, size);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The base paste runs first, so the pasted text is already in the buffer when it is
        // scanned; the base result is returned unchanged.
        boolean consumed = super.onTextContextMenuItem(id);
        if (id == android.R.id.paste) {
            handleTextPaste();
        }
        return consumed;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        Logger.info(TAG, "setText");
        // Converts before the base class copies the text into its editable buffer, so the spans
        // are carried over with it.
        transformText(text);
        super.setText(text, type);
    }
}

/*
 * Edit box that turns emoji markup in its text into emoji spans, both when text is set in code and
 * after a paste from the context menu. Both paths end in transformText, which converts a Spannable
 * in place through the shared EmojiSpanProcessor and sizes each emoji at 1.2 times the current
 * text size.
 */
package com.quadedor.vv.comment.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.view.os.CommonVEditText;

import log.Logger;

public class EmojiEditText extends CommonVEditText {

    private static final String TAG = "EmojiEditText";

    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 处理粘贴时添加处理表情的回调
     */
    private void handleTextPaste() {
        CharSequence editable = getText();
        transformText(editable);
    }

    /**
     * 转换为表情
     */
    private void transformText(CharSequence text) {
        // Null, empty and non-Spannable text are returned untouched, so a plain String passed to
        // setText is shown without conversion.
        if (TextUtils.isEmpty(text)){
            return;
        }

        if (!(text instanceof Spannable)) {
            return;
        }

        float width = 1.2F;
        // For example, a 40px text size gives 48px emoji.
        int emojiTextSize = (int) (getTextSize() * width);
        EmojiSpanProcessor.getInstance().convertEmoji(getContext(), (Spannable) text , emojiTextSize);
    }

    /**
     * 粘贴完成后，对编辑框中的内容做表情转换
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Super performs the paste first, so getText() already holds the pasted characters when
        // handleTextPaste runs.
        boolean isReturn = super.onTextContextMenuItem(id);
        //判断非其他操作后，处理粘贴操作时的emoji表情，在onTextContextMenuItem回调时已经复制了原始数据到编辑框
        if (id == android.R.id.paste) {
            handleTextPaste();
        }
        return isReturn;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        Logger.info(TAG, "setText");
        // The conversion has to come before super.setText so the spans are already in the text
        // that gets stored.
        transformText(text);
        super.setText(text, type);
    }
}

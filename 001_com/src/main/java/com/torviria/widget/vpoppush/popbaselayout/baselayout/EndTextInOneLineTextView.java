/*
 * TextView that keeps a trailing end string from being split across lines. When the last line
 * begins after the end string's first character, the text is rebuilt with a newline before that
 * string, and a leading space in it becomes the newline. The check runs from setEndText once the
 * view has a width, after each layout, and, posted, after a width change.
 */
package com.torviria.widget.vpoppush.popbaselayout.baselayout;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EndTextInOneLineTextView extends TextView {
    /**
     * Empty by default, which turns off the checks in onLayout and onSizeChanged.
     */
    private String mEndText = "";

    public EndTextInOneLineTextView(Context context) {
        super(context);
    }

    public EndTextInOneLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndTextInOneLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Applied at once only when the view already has a width; otherwise the next layout applies
     * it.
     */
    public void setEndText(String endText) {
        mEndText = endText;
        if (getWidth() > 0) {
            adjustTextIfNeeded();
        }
    }

    public String getEndText() {
        return mEndText;
    }

    /**
     * 相对固定位置，不一定是末尾
     * 整体向前换行，以保证末尾内容独立一行
     */
    private void adjustTextIfNeeded() {
        CharSequence text = getText();
        if (text == null) return;

        String textStr = text.toString();
        // Text that no longer ends with the end string is left alone, which also stops repeat work
        // once a leading space has been turned into the newline.
        if (!textStr.endsWith(mEndText)) return;

        Layout layout = getLayout();
        if (layout == null) return;

        int lineCount = layout.getLineCount();
        if (lineCount <= 0) return;

        int mEndStartIndex = textStr.length() - mEndText.length();
        int lineStart = layout.getLineStart(lineCount - 1);
        // Example: "Hello tag" with end " tag" gives start index 5; if the last line begins at 7,
        // inside "tag", the text becomes "Hello\ntag".
        if (lineStart > mEndStartIndex) {
            CharSequence first = text.subSequence(0, mEndStartIndex);
            CharSequence second = text.subSequence(mEndStartIndex, textStr.length());

            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (' ' == second.charAt(0)) {
                builder.append(first).append("\n").append(second.subSequence(1, second.length()));
            } else {
                builder.append(first).append("\n").append(second);
            }

            // setText leads to a new layout and onLayout calls back here, so the checks above are
            // what end the cycle.
            setText(builder);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!TextUtils.isEmpty(mEndText)) {
            adjustTextIfNeeded();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes matter here, since line breaks depend on the width.
        if (w != oldw && !TextUtils.isEmpty(mEndText)) {
            // 延迟处理以确保布局完成
            post(this::adjustTextIfNeeded);
        }
    }
}

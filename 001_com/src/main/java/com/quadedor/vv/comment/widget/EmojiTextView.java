/*
 * Text view that sends every setText through EmojiSpanProcessor. Each call converts a copy of the
 * content, using an emoji size captured at construction and the no-figure flag as it stands at
 * that call.
 */
package com.quadedor.vv.comment.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.common.view.KxkTextView;

import log.Logger;

public class EmojiTextView extends KxkTextView {

    private static final String TAG = "EmojiTextView";
    private int mEmojiTextSize;
    private boolean mIsNoFigureMode;

    public EmojiTextView(Context context) {
        this(context, null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //默认为xml中textsize 或代码中设置的textsize
        mEmojiTextSize = (int) getTextSize();
        //初始化处理
        setText(getText());
    }

    public boolean istNoFigureMode() {
        return mIsNoFigureMode;
    }

    /**
     * Only the next setText call sees the new mode; text already shown is not converted again.
     */
    public void setNoFigureMode(boolean noFigureMode) {
        mIsNoFigureMode = noFigureMode;
    }

    @Override
    public void setText(CharSequence content, BufferType type) {
        Logger.info(TAG, "setText");
        if (!TextUtils.isEmpty(content)) {
            SpannableStringBuilder ssContent = new SpannableStringBuilder(content);
            EmojiSpanProcessor.getInstance().convertEmojiWithFigureMode(getContext(), ssContent, mEmojiTextSize,
                    istNoFigureMode());
            content = ssContent;
        }
        super.setText(content, type);
    }
}

/*
 * A TextView that replaces emoji with spans on every setText and, when maxLines is finite and
 * above 1, truncates the spanned text with an end ellipsis to fit the view width. The unprocessed
 * input is kept so that a width change reruns conversion and truncation from the full text.
 * Truncation needs a measured width, so it is skipped until the view has one and is applied by
 * onSizeChanged.
 */
package com.vivo.content.base.communication.emoji.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.content.base.communication.R;

public class EmojiTextView extends TextView {
    private int mExpressionSize;
    private int mEmojiTextSize;
    private boolean mHasResized = false;
    private int mExpressionAlignment;
    /**
     * Raw text as passed to setText, before emoji replacement or ellipsizing.
     */
    private CharSequence mOriginalText;

    private SpannableString mContent;


    public EmojiTextView(Context context) {
        super(context);
        init(null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        // The plain text size is captured before attributes are read and is used as the emoji text
        // size in every conversion.
        mEmojiTextSize = (int) getTextSize();
        if (attrs == null) {
            mExpressionSize = (int) getTextSize();
        } else {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Emoji);

            mExpressionSize = (int) typedArray.getDimension(R.styleable.Emoji_emojiSize, getTextSize());

            // Defaults to 1 when the attribute is missing; with null attrs the alignment stays 0.
            mExpressionAlignment = typedArray.getInt(R.styleable.Emoji_emojiAlignment, 1);
            typedArray.recycle();
        }
        // Re-applies the current text so it is converted with the sizes just read.
        setText(getText());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only when the width is positive and has changed. The text is rebuilt from the
        // original so a previously truncated string is not truncated again.
        if (w > 0 && oldw != w) {
            setText(mOriginalText != null ? mOriginalText : getText());
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Recorded before any conversion so resizes start from the untouched input.
        mOriginalText = text;
        super.setText(text, type);
        if (!TextUtils.isEmpty(text) && mContent == null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiSpanHelper.replaceEmojis(getContext(), builder, mExpressionSize, mExpressionAlignment, mEmojiTextSize);
            text = builder;
        } else if (mContent != null) {
            EmojiSpanHelper.replaceEmojis(getContext(), mContent, mExpressionSize, mExpressionAlignment, mEmojiTextSize);
            text = mContent;
        }
        // Applies only to non-empty text with a finite line limit greater than one.
        if (text != null && text.length() > 0 && getMaxLines() != Integer.MAX_VALUE && getMaxLines() > 1) {
            if (getWidth() != 0) {
                // Ellipsize to the width of maxLines lines, plus a full line per explicit line break
                StaticLayout text_layout = new StaticLayout(text, getPaint(), getWidth(), Layout.Alignment
                        .ALIGN_NORMAL, 1.0F, 0.0F, false);
                // The budget is the sum of the widths of the first maxLines laid-out lines. For
                // example, with maxLines 3, two lines of 200 and 150 and a view width of 300, the
                // budget is 200 + 150 + 300 = 650.
                float width = 0;
                // Lines past the layout's line count add a full line of width.
                for (int i = 0; i < getMaxLines(); i++) {
                    width += i < text_layout.getLineCount() ? text_layout.getLineWidth(i) : getWidth();
                }


                // Each '\n' adds one full view width, because a break ends a line early and
                // ellipsize measures the text as a single run. With one newline, the 650 above
                // becomes 950.
                for (int i = 0; i < text.length(); i++) {
                    if (text.charAt(i) == '\n') {
                        width = width + getWidth();
                    }
                }

                // Text whose single-line width exceeds the budget is cut at the end with an
                // ellipsis.
                text = TextUtils.ellipsize(text, getPaint(), width, TextUtils.TruncateAt.END);
            }
        }

        super.setText(text, type);
        // Only on the first setText, a requestLayout is posted to run after the current
        // message-queue pass.
        if (!mHasResized) {
            mHasResized = true;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }
}

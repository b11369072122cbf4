/*
 * An EditText that turns emoji in its content into spans after every text change, using a size and
 * alignment read from the Emoji styled attributes. Paste is forced to plain text, so only the
 * spans this view builds stay in the field. An optional key listener sees keys before the input
 * method does and can consume them.
 */
package com.vivo.content.base.communication.emoji.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.vivo.content.base.communication.R;

public class EmojiEditText extends EditText {
    private int mExpressionSize;
    private int mExpressionTextSize;
    private int mExpressionAlignment;
    private OnKeyListener mOnKeyPreImeListener;

    public EmojiEditText(Context context) {
        super(context);
        // Without attributes the alignment keeps its field default of 0, while the XML
        // constructors fall back to 1 when the attribute is absent.
        mExpressionSize = (int) getTextSize();
        mExpressionTextSize = (int) getTextSize();
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {


        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Emoji);

        // When emojiSize is absent, the emoji size falls back to the current text size.
        mExpressionSize = (int) typedArray.getDimension(R.styleable.Emoji_emojiSize, getTextSize());
        mExpressionAlignment = typedArray.getInt(R.styleable.Emoji_emojiAlignment, 1);


        typedArray.recycle();

        mExpressionTextSize = (int) getTextSize();
        // Re-setting the current text fires onTextChanged, so existing content is re-spanned with
        // the sizes read above; those fields must be assigned before this call.
        setText(getText());
    }

    private void updateText() {
        EmojiSpanHelper.replaceEditTextEmojis(this, getContext(), getText(), mExpressionSize, mExpressionAlignment, mExpressionTextSize);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (mOnKeyPreImeListener != null) {
            // A listener that returns true consumes the key; false lets the normal pre-IME
            // handling run.
            if (mOnKeyPreImeListener.onKey(this, keyCode, event)) {
                return true;
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyPreImeListener(OnKeyListener l) {
        mOnKeyPreImeListener = l;
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Every edit re-runs span replacement over the whole text.
        updateText();
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            // Pasting as plain text drops the source's spans; onTextChanged then rebuilds the
            // emoji spans.
            return super.onTextContextMenuItem(android.R.id.pasteAsPlainText);
        } else {
            return super.onTextContextMenuItem(id);
        }
    }

    public void setExpressionSize(int expressionSize) {
        mExpressionSize = expressionSize;
        // The new size is applied to the text already in the field at once, not only to later
        // input.
        updateText();
    }
}

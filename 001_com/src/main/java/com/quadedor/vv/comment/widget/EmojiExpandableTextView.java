/*
 * Expandable text view that converts emoji markup in its real content into emoji spans, sized at
 * the current text size, before handing the content to ExpandableTextView.
 */
package com.quadedor.vv.comment.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.ui.view.ExpandableTextView;

public class EmojiExpandableTextView extends ExpandableTextView {

    public EmojiExpandableTextView(Context context) {
        this(context, null);
    }

    public EmojiExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setRealContent(CharSequence content) {
        if (!TextUtils.isEmpty(content)) {
            // The conversion works on a copy, so the caller's CharSequence is left unchanged; null
            // or empty content is passed on as is.
            SpannableStringBuilder ssContent = new SpannableStringBuilder(content);
            EmojiSpanProcessor.getInstance().convertEmoji(getContext(), ssContent, (int)getTextSize());
            content = ssContent;
        }
        super.setRealContent(content);
    }
    
}

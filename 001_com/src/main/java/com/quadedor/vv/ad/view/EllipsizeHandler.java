/*
 * Callback for TextUtils.ellipsize that turns the measured cut into the view's spanned text. A
 * start of 0 is taken as nothing cut and keeps the full text; otherwise the text is kept up to
 * start and one ellipsis character is added. Unless the view is folded and nothing was cut, the
 * end text is appended in the view's end style and made clickable through an EllipsizeClickSpan
 * that points back at this handler.
 */
package com.quadedor.vv.ad.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

class EllipsizeHandler implements TextUtils.EllipsizeCallback {

    final FoldTextView view;
    final String text;
    final String foldEndText;

    EllipsizeHandler(FoldTextView view, String text, String foldEndText) {
        this.view = view;
        this.text = text;
        this.foldEndText = foldEndText;
    }

    @Override
    public void ellipsized(int start, int end) {
        String newText;
        if (start == 0) {
            newText = text;
        } else {
            newText = text.substring(0, start) + "\u2026";
        }

        EllipsizeClickSpan clickableSpan = new EllipsizeClickSpan(this);
        SpannableStringBuilder builder = new SpannableStringBuilder(newText);
        // 折叠状态下未被省略时不追加结尾文字
        if (start == 0 && view.mFold) {
            view.setText(builder);
        } else {
            AdTagSpan tagSpan = new AdTagSpan();
            tagSpan.setTextSize(view.mEndTextSize);
            tagSpan.setTextColor(view.mEndColor);
            tagSpan.setTypeface(view.mEndTypeface);
            if (!TextUtils.isEmpty(foldEndText)) {
                builder.append(foldEndText);
                // Both spans cover only the appended end text. With a 20-char builder and a 4-char
                // end text, they run from 16 to 20.
                builder.setSpan(tagSpan, builder.length() - foldEndText.length(), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(clickableSpan, builder.length() - foldEndText.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            view.setText(builder);
        }
    }
}

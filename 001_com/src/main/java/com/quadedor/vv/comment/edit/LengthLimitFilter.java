package com.quadedor.vv.comment.edit;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps the text at most max characters long; input cut off tells the listener. */
public class LengthLimitFilter extends InputFilter.LengthFilter {

    private final Runnable onExceed;

    public LengthLimitFilter(int max, Runnable onExceed) {
        super(max);
        this.onExceed = onExceed;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        if (result != null && onExceed != null) {
            onExceed.run();
        }
        return result;
    }
}

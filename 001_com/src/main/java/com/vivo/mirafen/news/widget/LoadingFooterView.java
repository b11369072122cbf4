/*
 * A LinearLayout for a loading footer that adds no behaviour of its own. Its four constructors
 * pass their arguments to the matching LinearLayout constructors, so it can be built in code or
 * inflated from XML with a style.
 */
package com.vivo.mirafen.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class LoadingFooterView extends LinearLayout {
    public LoadingFooterView(Context context) {
        super(context);
    }

    public LoadingFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadingFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

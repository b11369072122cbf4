/*
 * A LinearLayout with no behaviour of its own; each constructor chains down to the three-argument
 * one, which only calls the superclass, so all content comes from the layout that uses it.
 */
package com.vivo.mirafen.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewsRefreshGuideView extends LinearLayout {
    public static final String TAG = "NewsRefreshGuideView";

    public NewsRefreshGuideView(@NonNull Context context) {
        this(context, null);
    }

    public NewsRefreshGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsRefreshGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}

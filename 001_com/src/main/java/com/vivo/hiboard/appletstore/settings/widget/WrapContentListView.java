/*
 * A ListView that measures itself tall enough for all its rows, so inside a ScrollView it shows
 * every row rather than scrolling on its own.
 */
package com.vivo.hiboard.appletstore.settings.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 适合做ScrollView子View的ListView.
 */
public class WrapContentListView extends ListView {
    public WrapContentListView(Context context) {
        this(context, null);
    }

    public WrapContentListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapContentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 仅当子View不需要焦点时ListView才获取焦点.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量,使ListView完整展开
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

/*
 * A relative-layout row that can be collapsed or restored. hideItem makes it GONE and zeroes its
 * layout height, and showItem makes it visible and sets the height back to wrap content. Both
 * change the existing layout params in place, so the view must already have params from a parent
 * before either is called.
 */
package com.vivo.hiboard.ui.headui.cydavia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class QSSettingToAddItem extends RelativeLayout {
    public QSSettingToAddItem(Context context) {
        this(context, null);
    }

    public QSSettingToAddItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QSSettingToAddItem(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public QSSettingToAddItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void hideItem() {
        setVisibility(GONE);
        // A zero height keeps the row from taking space even if something else makes it visible
        // without calling showItem.
        getLayoutParams().height = 0;
    }

    public void showItem() {
        setVisibility(VISIBLE);
        // WRAP_CONTENT lets the row size itself to its children again.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}

/*
 * A RelativeLayout row for one category card, which the adapter shows when the category has items.
 * hideItem collapses it to GONE with zero height and showItem restores it to VISIBLE with
 * wrap-content height.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class QSSettingToAddItem extends RelativeLayout {
    public QSSettingToAddItem(Context context) {
        this(context, null);
    }

    public QSSettingToAddItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QSSettingToAddItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public QSSettingToAddItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Both methods change the existing layout params, so the view must already have layout params
     * assigned, usually by being added to a parent.
     */
    public void hideItem() {
        setVisibility(View.GONE);
        getLayoutParams().height = 0;
    }

    public void showItem() {
        setVisibility(View.VISIBLE);
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}

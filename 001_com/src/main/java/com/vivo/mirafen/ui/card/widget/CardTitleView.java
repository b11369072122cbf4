/*
 * Keeps the more button of a card's title row, found by id once inflation ends, and hands it out
 * through getMoreIv.
 */
package com.vivo.mirafen.ui.card.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.mirafen.R;

/**
 * Title row of a card; its more button opens the card's menu.
 */
public class CardTitleView extends LinearLayout {
    private ImageView mMoreIv;

    public CardTitleView(Context context) {
        this(context, null);
    }

    public CardTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The view is only set here, so getMoreIv returns null until the children are inflated, or
        // if the layout has no card_more_setting_headline view.
        mMoreIv = findViewById(R.id.card_more_setting_headline);
    }

    public ImageView getMoreIv() {
        return mMoreIv;
    }
}

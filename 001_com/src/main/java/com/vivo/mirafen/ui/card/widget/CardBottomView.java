/*
 * Finds the card_bottom_button child once inflation ends and hands it out through getBottomButton,
 * so callers reach the button without searching the view tree themselves.
 */
package com.vivo.mirafen.ui.card.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.mirafen.R;

/**
 * Bottom row of a card with its action button.
 */
public class CardBottomView extends LinearLayout {
    private View mBottomButton;

    public CardBottomView(Context context) {
        this(context, null);
    }

    public CardBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookup only runs here, so getBottomButton returns null before inflation finishes or
        // if the layout has no card_bottom_button view.
        mBottomButton = findViewById(R.id.card_bottom_button);
    }

    public View getBottomButton() {
        return mBottomButton;
    }
}

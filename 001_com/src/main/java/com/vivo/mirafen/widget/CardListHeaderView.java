/*
 * A LinearLayout with no behavior of its own: all four constructors pass their arguments straight
 * to the matching LinearLayout constructor, so it lays out children exactly as a plain
 * LinearLayout would.
 */
package com.vivo.mirafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CardListHeaderView extends LinearLayout {
    public CardListHeaderView(Context context) {
        super(context);
    }

    public CardListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardListHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

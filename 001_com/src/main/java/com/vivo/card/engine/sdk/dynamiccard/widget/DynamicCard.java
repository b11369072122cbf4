package com.vivo.card.engine.sdk.dynamiccard.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The root of a card the engine builds from a JSON layout: the resolved view tree is added to it (with
 * LinearLayout params), and it carries the card's callback as a tag for the click actions.
 */
public class DynamicCard extends LinearLayout {
    public DynamicCard(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}

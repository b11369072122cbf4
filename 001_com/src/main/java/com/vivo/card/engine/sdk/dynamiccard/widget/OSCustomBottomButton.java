package com.vivo.card.engine.sdk.dynamiccard.widget;

import android.content.Context;
import android.widget.Button;

/**
 * The bottom button a card layout may name as its widget; its colours follow the day/night and colour
 * modes (PropertyHelper.applyButtonColors).
 */
public class OSCustomBottomButton extends Button {
    public OSCustomBottomButton(Context context) {
        super(context);
    }
}

/*
 * Serializable holder for a card's button list, one shared button background and one button text
 * color.
 */
package com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.widget;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.List;

public class CardBtnInfo implements Serializable {
    public List<Object> btnList;
    public Drawable btnBg;
    public int btnTextColor;
}

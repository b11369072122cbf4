/*
 * Holds the data a bottom button bar shows: the buttons to list, plus one optional background and
 * text colour used for all of them.
 */
package com.vivo.hiboard.card.staticcard.customcard.gamesquarecard.widget;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.List;

public class CardBtnInfo implements Serializable {
    public List<ButtonInfo> btnList;
    public Drawable btnBg;
    public int btnTextColor;

    /**
     * 单个按钮的数据
     */
    public static class ButtonInfo {
        public String btnName;
    }
}

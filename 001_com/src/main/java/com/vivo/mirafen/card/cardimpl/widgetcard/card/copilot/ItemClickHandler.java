/*
 * Stores a listener, a position, a list, a flag and a map when it is built, and when onItemClick
 * fires it passes all five unchanged to ItemHelper.onOpItemClick, so the click is handled with the
 * values bound at creation.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.copilot;

import com.vivo.mirafen.BaseCardOpWindow;

import java.util.HashMap;
import java.util.List;

/**
 * <p>INTRODUCTION
 * 包装 OnItemClickListener 的功能
 *
 */
public final class ItemClickHandler implements BaseCardOpWindow.OnItemClickListener {
    public final BaseCardOpWindow.OnItemClickListener listener;
    public final int position;
    public final List widgetList;
    public final boolean flag;
    public final HashMap extras;

    public ItemClickHandler(BaseCardOpWindow.OnItemClickListener listener, int position, List widgetList, boolean flag,
            HashMap extras) {
        this.listener = listener;
        this.position = position;
        this.widgetList = widgetList;
        this.flag = flag;
        this.extras = extras;
    }

    @Override
    public final void onItemClick() {
        // Nothing is checked before delegating; a null captured value is passed through as is.
        ItemHelper.onOpItemClick(listener, position, widgetList, flag, extras);
    }
}

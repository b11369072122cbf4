/*
 * Holds a popup item click's listener, position, item list, animate flag and extras, and on
 * onItemClick forwards all of them unchanged to ItemViewContainer.onPopupItemClick. The
 * constructor stores the references it gets, so later changes to the list or map show through.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view;

import com.vivo.mirafen.BaseCardOpWindow;

import java.util.HashMap;
import java.util.List;

/**
 * <p>功能描述: ItemClick动作</p>
 */


public final class ItemClickAction implements BaseCardOpWindow.OnItemClickListener {
    public final BaseCardOpWindow.OnItemClickListener listener;

    public final int position;

    public final List items;

    public final boolean animate;

    public final HashMap extras;

    public ItemClickAction(BaseCardOpWindow.OnItemClickListener listener, int position, List items, boolean animate, HashMap extras) {
        this.listener = listener;
        this.position = position;
        this.items = items;
        this.animate = animate;
        this.extras = extras;
    }


    @Override
    public final void onItemClick() {
        ItemViewContainer.onPopupItemClick(this.listener, this.position, this.items, this.animate, this.extras);
    }
}

/*
 * Click listener that captures a popup item's context when it is constructed. When clicked, it
 * passes all five stored values to the static MiraFenWidgetWrapperView.reportPopItemClick.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view;

import com.vivo.mirafen.BaseCardOpWindow;

import java.util.ArrayList;

public final class WidgetItemClickListener implements BaseCardOpWindow.OnItemClickListener {

    public final boolean flag;
    public final int position;
    public final MiraFenWidgetWrapperView wrapperView;
    public final BaseCardOpWindow.OnItemClickListener listener;
    /**
     * A raw ArrayList, so its element type is not checked here; the list passed in is held by
     * reference.
     */
    public final ArrayList items;

    public WidgetItemClickListener (BaseCardOpWindow.OnItemClickListener listener, int position, ArrayList items, boolean flag, MiraFenWidgetWrapperView wrapperView) {
        this.listener = listener;
        this.position = position;
        this.items = items;
        this.flag = flag;
        this.wrapperView = wrapperView;
    }

    @Override
    public final void onItemClick() {
        MiraFenWidgetWrapperView.reportPopItemClick(listener, position, items, flag, wrapperView);
    }
}

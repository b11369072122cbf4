package com.vivo.hiboard.card.customcard.dorroria.widget;

import android.view.View;

import com.vivo.hiboard.card.customcard.worldclock.widget.CellItemInfo;

/**
 * The item being dragged: its view, the info taken from the view's tag, and the finger's position
 * relative to the drop target under it.
 */
public class DragObject {
    public View dragView;

    public CellItemInfo dragInfo;

    public int dragX;
    public int dragY;
}

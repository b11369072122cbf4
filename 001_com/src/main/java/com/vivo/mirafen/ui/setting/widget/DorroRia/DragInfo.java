package com.vivo.mirafen.ui.setting.widget.DorroRia;

import android.view.View;

import com.vivo.mirafen.model.config.DorroRiaInfo;

/**
 * The item being dragged on the quick function setting page: its view, the info taken from the
 * view's tag, and the finger's position relative to the drop target under it.
 */
public class DragInfo {
    public View dragView;

    public DorroRiaInfo itemInfo;

    public int x;
    public int y;
}

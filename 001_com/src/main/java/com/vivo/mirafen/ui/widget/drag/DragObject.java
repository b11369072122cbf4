/*
 * Holds the state of one drag: the view, its item info, its source, target-relative offsets and
 * registration. -1 marks unset.
 */
package com.vivo.mirafen.ui.widget.drag;

import android.view.View;

public class DragObject {
    View view;

    public DragItemInfo itemInfo;

    DropFailedListener dragSource;

    public int offsetX = -1;
    public int offsetY = -1;

    int registrationX = -1;
    int registrationY = -1;
}

/*
 * Holds the state of one drag: the dragged view, its tag info, the drop point relative to the
 * target, the grab offset and the failure listener. The int fields stay at -1 until they are set.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget;

import android.view.View;

public class DragObject {
    public View view;
    public QSDragViewInfo viewInfo;
    public int dropX = -1;
    public int dropY = -1;
    public int grabOffsetX = -1;
    public int grabOffsetY = -1;
    public DropFailedListener dropListener;
}

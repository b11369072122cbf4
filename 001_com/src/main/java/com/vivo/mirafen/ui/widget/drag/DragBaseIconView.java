/*
 * Abstract RelativeLayout base for draggable items. Subclasses supply the item data, the pressed
 * and grey visuals, and a location value. initDrag wires in the drag layer, its controller and the
 * owning DragAreaLayout, and startDrag lifts the item out of that layout into a drag run by the
 * controller.
 */
package com.vivo.mirafen.ui.widget.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 拖拽布局子项基类
 */
public abstract class DragBaseIconView extends RelativeLayout {
    protected DragController dragController;
    protected DragAreaLayer dragAreaLayer;
    protected DragAreaLayout dragAreaLayout;

    protected ItemDragListener mItemDragListener;

    public int mIconLocation = 0;

    public DragBaseIconView(Context context) {
        this(context, null);
    }

    public DragBaseIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragBaseIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setIconInfo(DragItemInfo itemInfo);
    public abstract void setIconAndName();
    public abstract void clearPressedState();
    public abstract void setGreyState();
    public abstract void clearGreyState();
    public abstract void setIconLocation(int location);
    public abstract int getIconLocation();

    /**
     * The controller is read from the layer now, so setDragController must be called on the layer
     * first; a later change of controller on the layer is not picked up.
     */
    public void initDrag(DragAreaLayer dragLayer, DragAreaLayout dragAreaLayout) {
        dragController = dragLayer != null ? dragLayer.getDragController() : null;
        this.dragAreaLayer = dragLayer;
        this.dragAreaLayout = dragAreaLayout;
    }

    public void setOnItemDragListener(ItemDragListener l) {
        this.mItemDragListener = l;
    }

    public void startDrag(final DragBaseIconView view, final DragItemInfo itemInfo) {
        // Until initDrag has supplied all three, a drag request is silently ignored.
        if (dragController == null || dragAreaLayer == null || dragAreaLayout == null) {
            return;
        }
        float scale = 1.0F;
        int[] pos = new int[2];
        // Yields the item's top-left in layer coordinates; the returned scale is discarded and a
        // fixed 1.0 is used.
        dragAreaLayer.getDescendantCoordRelativeToSelf(view, pos);
        int posX  = pos[0];
        int posY = pos[1];

        // The view leaves its layout before the start cell is recorded, and the controller then
        // moves it into the drag layer.
        dragAreaLayout.removeView(view);
        dragAreaLayout.setDragStartInfo(itemInfo.getCellX(), itemInfo.getCellY());
        // The layout doubles as the drop-failed listener, and the item grows from 1.0 to 1.2
        // scale. The controller reads the view's tag as a DragItemInfo, so the tag must be set.
        dragController.startDrag(posX, posY, dragAreaLayout, view, scale, 1.2f);
    }

    public interface ItemDragListener {
        public void onItemDragged(View view, String iconText);
        public void addSelfToAddedArea(View child);
    }
}

package com.vivo.mirafen.ui.widget.drag;

/**
 * Data of an item that can be dragged on a DragAreaLayout grid: the cell it sits in and an id
 * that tells items apart.
 */
public abstract class DragItemInfo {
    private int cellX;
    private int cellY;

    public int getCellX() {
        return cellX;
    }

    public void setCellX(int cellX) {
        this.cellX = cellX;
    }

    public int getCellY() {
        return cellY;
    }

    public void setCellY(int cellY) {
        this.cellY = cellY;
    }

    public abstract String getUniqueId();
}

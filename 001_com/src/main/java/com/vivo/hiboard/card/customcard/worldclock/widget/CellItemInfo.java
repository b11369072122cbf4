package com.vivo.hiboard.card.customcard.worldclock.widget;

/**
 * An item placed in a cell of an editable grid; type is the key of its row in the provider, cellX is the column and cellY the row, and a drag
 * moves the item by changing them.
 */
public class CellItemInfo {
    private int type = -1;
    private int cellX = -1;
    private int cellY = -1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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
}

/*
 * A plain data holder for one draggable item: its type, category, enabled flag, component name and
 * grid cell, plus a second cell pair named for database storage. Every field has a getter and a
 * setter. toString leaves out the category and the stored cell pair.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget;

import android.content.ComponentName;

import com.vivo.mirafen.basemvvm.BaseBean;

public class QSDragViewInfo extends BaseBean {
    protected int type;
    protected int cellX;
    protected int cellY;
    protected int category;
    protected int enabled;
    protected ComponentName compName;
    /**
     * Kept apart from cellX and cellY; setting one pair never changes the other, so the current
     * and stored positions can differ until a caller copies one into the other.
     */
    protected int cellXInDb;
    protected int cellYInDb;

    public int getCategory() {
        return this.category;
    }

    public int getCellX() {
        return this.cellX;
    }

    public int getCellXInDb() {
        return this.cellXInDb;
    }

    public int getCellY() {
        return this.cellY;
    }

    public int getCellYInDb() {
        return this.cellYInDb;
    }

    public ComponentName getCompName() {
        return this.compName;
    }

    public int getEnabled() {
        return this.enabled;
    }

    public int getType() {
        return this.type;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCellX(int cellX) {
        this.cellX = cellX;
    }

    public void setCellXInDb(int cellXInDb) {
        this.cellXInDb = cellXInDb;
    }

    public void setCellY(int cellY) {
        this.cellY = cellY;
    }

    public void setCellYInDb(int cellYInDb) {
        this.cellYInDb = cellYInDb;
    }

    public void setCompName(ComponentName compName) {
        this.compName = compName;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String toString() {
        return "QSDragViewInfo{type=" + this.type
                + ", cellX=" + this.cellX + ", cellY=" + this.cellY
                + ", enabled=" + this.enabled + ", compName='" + compName + '\'' + '}';
    }
}

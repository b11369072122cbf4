/*
 * Adds a type, an enabled flag and a component name to a draggable grid item, with plain
 * accessors, a null unique id and a text form.
 */
package com.vivo.mirafen.news.model.config;

import android.content.ComponentName;

import com.vivo.mirafen.ui.widget.drag.DragItemInfo;

public class WorldClockViewInfo extends DragItemInfo {
    private int type;
    private int enabled;
    private ComponentName compName;


    public WorldClockViewInfo(){

    }

    public ComponentName getCompName() {
        return compName;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getType() {
        return type;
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


    @Override
    public String getUniqueId() {
        // Returns null for every instance. QuickServiceViewInfo does not override it, so its tiles
        // return null too.
        return null;
    }

    @Override
    public String toString() {
        // Reads type, enabled and compName straight from this class's own fields, while the cell
        // comes through getCellX and getCellY.
        return "DorroRiaInfo{" +
                "type=" + type +
                ", cellX=" + getCellX() +
                ", cellY=" + getCellY() +
                ", enabled=" + enabled +
                ", compName='" + compName + '\'' +
                '}';
    }
}

/*
 * Holds one exposed element's box, level, visibility and app data for the debug overlay. Its edges
 * are mutable so they can be shifted into overlay coordinates, and index picks which text line its
 * description is drawn on.
 */
package com.vivo.expose.debug;

import com.vivo.expose.model.ExposeAppData;

public class ExposeDebugItem {
    private ExposeAppData appData;
    private int bottom;
    /**
     * Defaults to 1, the first line; the overlay renumbers it when several boxes coincide.
     */
    private int index = 1;
    private int left;
    /**
     * Level sets how far the drawn box is inset (level + 2 pixels) and the order among items that
     * share the same box.
     */
    private int level;
    private int right;
    private int top;
    private boolean visible;

    public ExposeDebugItem(boolean visible, ExposeAppData appData, int left, int top, int right, int bottom, int level) {
        this.visible = visible;
        this.appData = appData;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.level = level;
    }

    public int getBottom() {
        return this.bottom;
    }

    public int getIndex() {
        return index;
    }

    public ExposeAppData getAppData() {
        return appData;
    }

    public int getLeft() {
        return left;
    }

    public int getLevel() {
        return level;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setTop(int top) {
        this.top = top;
    }
}

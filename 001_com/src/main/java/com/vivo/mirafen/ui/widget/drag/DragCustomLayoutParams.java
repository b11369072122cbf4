/*
 * LinearLayout params that, with customPosition set, make DragAreaLayer's onLayout place the child
 * at x and y with the given width and height. x and y default to 0.
 */
package com.vivo.mirafen.ui.widget.drag;

import android.widget.LinearLayout;

public class DragCustomLayoutParams extends LinearLayout.LayoutParams {
    public boolean customPosition = false;
    public int x;
    public int y;

    public DragCustomLayoutParams(int width, int height) {
        super(width, height);
    }

    @Override
    public String toString() {
        return "DragCustomLayoutParams:customPosition=" + customPosition + ", x=" + x + ", y=" + y + ", width=" + width + ", height=" + height;
    }
}

package com.vivo.hiboard.basemodules.message;

/**
 * Asks the board to set the navigation bar to the given color.
 */
public class NavBarColorMessage {
    private final int color;

    public NavBarColorMessage(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}

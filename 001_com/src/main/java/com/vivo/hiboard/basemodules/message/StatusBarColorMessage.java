package com.vivo.hiboard.basemodules.message;

/**
 * Asks the board to set the status bar to the given color (posted sticky); the navigation bar
 * takes the opposite of white/black.
 */
public class StatusBarColorMessage {
    private final int color;

    public StatusBarColorMessage(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}

/*
 * Three alignment modes, each carrying a fixed integer returned by getValue.
 */
package com.qq.ads.comm.plugin;

public enum AlignMode {
    COLUMN(0),
    ROW(1),
    ALL(2);

    private final int value;

    AlignMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Enumerates arrow directions, each paired with an int code, and maps codes back to constants
 * through a lookup table built once when the class loads.
 */
package com.vivo.mirafen.ui.widget.popupwindow;

import android.util.SparseArray;

public enum ArrowDirection {
    None(0), Up(1), Down(2), Left(3), Right(4);

    private int mValue;

    private static final SparseArray<ArrowDirection> intToTypeDict = new SparseArray<>();

    static {
        for (ArrowDirection arrowDirection : ArrowDirection.values()) {
            // Enum constants are constructed before this block runs, so the table ends up holding
            // all five codes, 0 through 4.
            intToTypeDict.put(arrowDirection.mValue, arrowDirection);
        }
    }

    ArrowDirection(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public boolean isUp() {
        return this == Up;
    }

    public boolean isDown() {
        return this == Down;
    }

    public boolean isLeft() {
        return this == Left;
    }

    public boolean isRight() {
        return this == Right;
    }

    /**
     * Unknown codes fall back to None instead of null; for example, valueOf(2) gives Down and
     * valueOf(9) gives None.
     */
    public static ArrowDirection valueOf(int value) {
        ArrowDirection valueOf = intToTypeDict.get(value);
        return valueOf == null ? None : valueOf;
    }
}

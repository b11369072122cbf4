/*
 * Holds a horizontal and a vertical placement code for a bubble relative to its anchor view. The
 * bubble's arrow direction is derived from the vertical code alone. The two axes reuse the same
 * numbers (0, 1, 2 and 6 appear in both), so a value only has meaning on its own axis.
 */
package com.vivo.mirafen.ui.widget.popupwindow;

public class AnchorPosition {

    public static final int HORIZONTAL_TARGET_CENTER = 0; // anchor中间
    public static final int HORIZONTAL_CENTER = 1; // anchor中间
    public static final int HORIZONTAL_RIGHT = 2; // anchor右
    public static final int HORIZONTAL_LEFT = 3; // anchor左
    public static final int HORIZONTAL_CENTER_LEFT = 6;

    public static final int VERTICAL_CENTER = 0; // anchor中间
    public static final int VERTICAL_TOP = 1; // anchor上面
    public static final int VERTICAL_BOTTOM = 2; // anchor下面
    public static final int VERTICAL_TARGET_CENTER = 6; // anchor中间

    private int horizontalPosition;
    private int verticalPosition;

    public AnchorPosition(int horizontalPos, int verticalPos) {
        horizontalPosition = horizontalPos;
        verticalPosition = verticalPos;
    }

    /**
     * Maps the vertical code: VERTICAL_BOTTOM gives Up, VERTICAL_TOP gives Down,
     * VERTICAL_TARGET_CENTER gives Left, and VERTICAL_CENTER or any unknown code gives None. The
     * horizontal code plays no part.
     */
    public ArrowDirection getArrowDirection() {
        if (verticalPosition == AnchorPosition.VERTICAL_BOTTOM) {
            return ArrowDirection.Up;
        } else if (verticalPosition == AnchorPosition.VERTICAL_TOP) {
            return ArrowDirection.Down;
        } else if (verticalPosition == AnchorPosition.VERTICAL_TARGET_CENTER) {
            return ArrowDirection.Left;
        }
        return ArrowDirection.None;
    }

    public int getHorizontalPosition() {
        return horizontalPosition;
    }

    public int getVerticalPosition() {
        return verticalPosition;
    }

    public void setHorizontalPosition(int position) {
        horizontalPosition = position;
    }

    /** Same as {@link #setHorizontalPosition}, the name some callers use. */
    public void setPosition(int position) {
        setHorizontalPosition(position);
    }
}

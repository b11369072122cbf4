package com.torviria.widget.responsive;

import com.torviria.core.utils.DensityUtils2;

/**
 * Short-named grid calculator of the widget library: the {@link IndentCalculator} of a window
 * with the side indent set by the caller. Values in dp unless named px.
 */
public class GridCalculator extends IndentCalculator {

    public GridCalculator(int windowWidthPx, float density) {
        super(windowWidthPx, density);
    }

    /** Sets the side indent of the grid in dp (see {@link #setIndentValue(int)}). */
    public void n(int indentDp) {
        setIndentValue(indentDp);
    }

    /** Gutter between columns, in dp. */
    public int h() {
        return getGridSpace();
    }

    /** Margin on each side of the grid, in dp. */
    public int g() {
        return getGridMargins();
    }

    /** Number of columns. */
    public int i() {
        return getColumnCount();
    }

    /** Spans one column takes. */
    public int k() {
        return 1;
    }

    /** Width in px of {@code span} columns and the gutters between them. */
    public int c(int span) {
        if (span <= 0) {
            return 0;
        }
        return span * getLineWidth() + (span - 1) * DensityUtils2.dp2px(getGutter());
    }
}

package com.torviria.widget.responsive;

import com.torviria.core.utils.DensityUtils2;

/**
 * The layout grid of a window, from which views take their side indent.
 * <p>
 * The column type follows the window width: 2 (below 600dp, 4 columns), 4 (600dp to 840dp,
 * 8 columns) and 8 (840dp and wider, 12 columns). The indent kind names how the indent is
 * reached: 2 the plain default indent, 4 a grid bounded by {@link #setWidth(int) a maximum
 * width} whose spare room is split between both sides, 8 the same counted on each side of a
 * two-pane window. Values in dp unless named px.
 */
public class IndentCalculator {
    public static final int COLUMN_SMALL = 2;
    public static final int COLUMN_MEDIUM = 4;
    public static final int COLUMN_LARGE = 8;

    private final int mWindowWidth;
    private final float mDensity;
    private int mMode;
    private int mColumn;
    private int mGutter;
    private int mWidth;
    private int mIndentValue;
    private int mMarginValue;
    private boolean mCardStyle;

    /** A grid for a window {@code windowWidthPx} wide at {@code density}. */
    public IndentCalculator(int windowWidthPx, float density) {
        mWindowWidth = windowWidthPx;
        mDensity = density > 0 ? density : 1f;
        float widthDp = windowWidthPx / mDensity;
        if (widthDp < 600) {
            mMode = 2;
            mColumn = 4;
            mGutter = 12;
        } else if (widthDp < 840) {
            mMode = 4;
            mColumn = 8;
            mGutter = 16;
            mWidth = 760;
        } else {
            mMode = 4;
            mColumn = 12;
            mGutter = 24;
            mWidth = 1080;
        }
        mIndentValue = getDefaultIndent();
    }

    /** 2, 4 or 8 by the window width (see the class comment). */
    public int getColumnType() {
        return mColumn <= 4 ? COLUMN_SMALL : mColumn <= 8 ? COLUMN_MEDIUM : COLUMN_LARGE;
    }

    public int getColumnCount() {
        return mColumn;
    }

    public void setColumn(int column) {
        mColumn = column;
    }

    public int getIndentKind() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setGutter(int gutter) {
        mGutter = gutter;
    }

    public int getGutter() {
        return mGutter;
    }

    /** The widest the grid grows, in dp (0: no bound). */
    public void setWidth(int widthDp) {
        mWidth = widthDp;
    }

    public int getWindowWidth() {
        return mWindowWidth;
    }

    public void setCardStyle(boolean cardStyle) {
        mCardStyle = cardStyle;
    }

    /** The indent without a grid: 24dp for cards, 30dp otherwise. */
    public int getDefaultIndent() {
        return mCardStyle ? 24 : 30;
    }

    public void setIndentValue(int indentDp) {
        mIndentValue = indentDp;
    }

    /** The side indent in dp: the set indent plus the spare room of a bounded grid. */
    public int getIndentDp() {
        return mIndentValue + Math.round(computeSpace(mWindowWidth) / mDensity) + mMarginValue;
    }

    public int getMarginValue() {
        return mMarginValue;
    }

    public void setMarginValue(int marginDp) {
        mMarginValue = marginDp;
    }

    /**
     * Room on each side, in px, when {@code windowWidthPx} is wider than the bounded grid plus
     * the indents; 0 otherwise.
     */
    public int computeSpace(int windowWidthPx) {
        if (mWidth <= 0 || mMode == 2) {
            return 0;
        }
        int used = DensityUtils2.dp2px(mWidth + 2 * mIndentValue);
        return Math.max(0, (windowWidthPx - used) / 2);
    }

    /** Width of one column in px, gutters and indents taken off. */
    public int getLineWidth() {
        int content = mWindowWidth - 2 * DensityUtils2.dp2px(getIndentDp());
        int gutters = DensityUtils2.dp2px(mGutter) * Math.max(0, mColumn - 1);
        return mColumn > 0 ? Math.max(0, (content - gutters) / mColumn) : content;
    }

    /** Gutter between columns, in dp. */
    public int getGridSpace() {
        return mGutter;
    }

    /** Margin on each side of the grid, in dp. */
    public int getGridMargins() {
        return getIndentDp();
    }

    /** Number of spans the grid is cut into (its column count). */
    public int getSpanSum() {
        return mColumn;
    }

    /** The screen type of this grid (same values as the column type). */
    public int getScreenType() {
        return getColumnType();
    }
}

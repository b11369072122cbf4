/*
 * Layout parameters for one cell of a drag area. They hold the cell (cellX, cellY) and the
 * computed pixel bounds (x, y, width, height). One of three GridPositioner strategies turns the
 * cell and sizes into those bounds, and simple arithmetic fallbacks apply when no strategy is set.
 * updateStrategy picks the strategy and flags whether it changed, and computePosition recomputes
 * bounds while layout is needed or a change was flagged.
 */
package com.vivo.mirafen.ui.widget.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class DragAreaLayoutParams extends ViewGroup.MarginLayoutParams {
    public int x;
    public int y;
    /**
     * computePosition recomputes bounds only while this or changed is true.
     */
    public boolean needsLayout = true;

    public int cellX;
    public int cellY;

    /**
     * Null until updateStrategy runs; every getter below falls back to fixed arithmetic while it
     * is null.
     */
    private GridPositioner layoutStrategy;

    private BaseGridPositioner layoutNormal;
    private DefaultGapGridPositioner layoutAlternate;
    private FixedColumnGridPositioner layoutLocked;

    private boolean locked = false;

    private boolean primary = true;
    private boolean enabled = true;
    private boolean changed = false;
    private final int defaultSpan;

    /**
     * The positioners are not created here, so updateStrategy leaves the strategy null and the
     * fallbacks stay in effect.
     */
    public DragAreaLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        defaultSpan = 3;
    }

    public DragAreaLayoutParams(int cellX, int cellY) {
        // MATCH_PARENT is only a placeholder size; computePosition writes the real width and
        // height.
        super(MATCH_PARENT, MATCH_PARENT);
        defaultSpan = 3;
        this.cellX = cellX;
        this.cellY = cellY;
        layoutNormal = new BaseGridPositioner();
        layoutAlternate = new DefaultGapGridPositioner();
        layoutLocked = new FixedColumnGridPositioner();
    }

    /**
     * Returns the strategy's gap, or 0 with no strategy.
     */
    public int getSpanX() {
        return layoutStrategy != null ? layoutStrategy.getGap() : 0;
    }

    public int getSpanCount() {
        return layoutStrategy != null ? layoutStrategy.getColumnCount() : defaultSpan;
    }

    /**
     * Fallback example: count 4, maxSpanX 100, gap 10 gives 4 * 110 = 440.
     */
    public int computeWidth(int count, int itemWidth, int maxSpanX, int gap) {
        return layoutStrategy != null
                ? layoutStrategy.getX(count, itemWidth, maxSpanX, gap)
                : count * (maxSpanX + gap);
    }

    public int computeHeight(int count, int itemHeight, int maxSpanY, int gap) {
        return layoutStrategy != null
                ? layoutStrategy.getY(count, itemHeight, maxSpanY, gap)
                : itemHeight * (maxSpanY + gap);
    }

    /**
     * changed is cleared only when primary and enabled match their stored values and the view is
     * not in landscape, so every landscape call flags a change. The strategy is the locked
     * positioner when update or locked is set, otherwise the alternate one if primary, else the
     * normal one.
     */
    public void updateStrategy(boolean update, boolean primary, boolean isLandscape) {
        if (this.primary == primary && this.enabled == update && !isLandscape) {
            changed = false;
        } else {
            this.primary = primary;
            this.enabled = update;
            changed = true;
        }
        if (update || locked) {
            layoutStrategy = layoutLocked;
        } else if (primary) {
            layoutStrategy = layoutAlternate;
        } else {
            layoutStrategy = layoutNormal;
        }
    }

    /**
     * The locked positioner keeps its own column count; only the other two are updated, and
     * neither exists when the XML constructor was used.
     */
    public void setStyleIndex(int columns) {
        if (layoutNormal != null) {
            layoutNormal.setColumns(columns);
        }
        if (layoutAlternate != null) {
            layoutAlternate.setColumns(columns);
        }
    }

    /**
     * Takes effect only at the next updateStrategy call.
     */
    public void setLocked(boolean isLocked) {
        locked = isLocked;
    }

    public void computePosition(int count, int itemWidth, int maxSpanX, int gap) {
        if (needsLayout || changed) {
            if (layoutStrategy != null) {
                x = layoutStrategy.getXWithLeftMargin(cellX, count, maxSpanX, leftMargin, cellY);
                y = layoutStrategy.getYWithTopMargin(cellY, itemWidth, gap, topMargin, cellX);
                width = layoutStrategy.getContentWidth(count, leftMargin, rightMargin);
                height = layoutStrategy.getContentHeight(itemWidth, topMargin, bottomMargin);
            } else {
                // In the fallback, count acts as the cell width and itemWidth as the cell height.
                // Example: cellX 2, maxSpanX 8, count 100 and leftMargin 4 give x = 2 * 108 + 4 =
                // 220, and width = 100 minus both side margins.
                x = cellX * (maxSpanX + count) + leftMargin;
                y = cellY * (gap + itemWidth) + topMargin;
                width = count - leftMargin - rightMargin;
                height = itemWidth - topMargin - bottomMargin;
            }
        }
    }
}

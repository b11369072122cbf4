/*
 * Layout params that store a view's cell and compute its pixel position and size from the item
 * size, the gaps and the margins. updateStrategy picks one of three strategies from the RTL flag,
 * the landscape flag and custom mode. measureItem then asks the chosen strategy for position and
 * size. Without a chosen strategy, plain grid formulas are used, so updateStrategy must run before
 * measureItem for the strategies to apply.
 */
package com.vivo.hiboard.ui.headui.cydavia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class QSLayoutParams extends ViewGroup.MarginLayoutParams {
    private CellMetrics portraitStrategy;
    private LandscapeStrategy landscapeStrategy;
    private CustomStrategy customStrategy;
    private LayoutStrategy strategy;
    /**
     * Both flags start true, so the first updateStrategy call that passes false for either one
     * marks the strategy as changed.
     */
    private boolean landscape = true;
    private boolean rtl = true;
    private boolean customMode = false;
    public int cellX, cellY;
    public int positionX, positionY;
    public boolean alwaysMeasure = true;
    private boolean strategyChanged = false;

    /**
     * Only this constructor creates the strategies. The XML constructor leaves them null, so
     * updateStrategy picks null and those params use the fallback formulas.
     */
    public QSLayoutParams(int nX, int nY) {
        super(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        cellX = nX;
        cellY = nY;
        portraitStrategy = new CellMetrics();
        landscapeStrategy = new LandscapeStrategy();
        customStrategy = new CustomStrategy();
    }

    public QSLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }
    public void setCustomMode(boolean custom) {
        customMode = custom;
    }
    public void updateStrategy(boolean rtl, boolean landscape, boolean reset) {
        // strategyChanged records whether this call differs from the last one or reset was passed.
        // measureItem relies on it when alwaysMeasure is false.
        if (this.landscape != landscape || this.rtl != rtl || reset) {
            this.landscape = landscape;
            this.rtl = rtl;
            strategyChanged = true;
        } else {
            strategyChanged = false;
        }
        // RTL or custom mode wins over orientation: for example, rtl true with landscape true
        // still picks the custom strategy.
        if (rtl || customMode) {
            this.strategy = customStrategy;
        }else {
            if (landscape) {
                this.strategy = landscapeStrategy;
            } else {
                this.strategy = portraitStrategy;
            }
        }

    }
    /**
     * Falls back to 5 across when no strategy has been chosen, and getSpanY below falls back to 0.
     */
    public int getSpanX() {
        if (strategy != null) {
            return strategy.getSpanX();
        }
        return 5;
    }
    public int getSpanY() {
        if (strategy != null) {
            return strategy.getSpanY();
        }
        return 0;
    }
    public void measureItem(int itemWidth, int itemHeight, int gapX, int gapY) {
        // With alwaysMeasure at its default of true, every call recomputes. Setting it false skips
        // the work unless the last updateStrategy reported a change.
        if (alwaysMeasure || strategyChanged) {
            if (strategy != null) {
                positionX = strategy.getPositionX(cellX, itemWidth, gapX, leftMargin, cellY);
                positionY = strategy.getPositionY(cellY, itemHeight, gapY, topMargin, cellX);
                width = strategy.getItemWidth(itemWidth, leftMargin, rightMargin);
                height = strategy.getItemHeight(itemHeight, topMargin, bottomMargin);
            } else {
                // Fallback grid: cellX 2, item width 100, gap 10 and left margin 5 give positionX
                // 2*(10+100)+5 = 225. The width shrinks by both margins.
                positionX = cellX*(gapX+itemWidth)+leftMargin;
                positionY = cellY*(gapY+itemHeight)+topMargin;
                width = itemWidth-leftMargin-rightMargin;
                height = itemHeight-topMargin-bottomMargin;
            }
        }
    }
    public int computeX(int centerX, int itemWidth, int gapX, int leftMargin) {
        if (strategy!= null) {
            return strategy.computeX(centerX, itemWidth, gapX , leftMargin);
        }
        return centerX * (gapX+leftMargin);
    }

    public int computeY(int centerY, int itemHeight, int gapY, int topMargin) {
        if (strategy != null) {
            return strategy.computeY(centerY, itemHeight, gapY, topMargin);
        }
        return itemHeight*(gapY+topMargin);
    }
}

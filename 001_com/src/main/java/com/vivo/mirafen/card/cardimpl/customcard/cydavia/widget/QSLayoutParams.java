/*
 * Layout parameters for one grid item that also compute its pixel position. An instance built from
 * a cell pair owns three computers. updateComputer picks the linear one, or else the default or
 * base one, and computeLayout turns the cell and cell size into xPos, yPos, width and height
 * through the chosen computer, or through a plain grid formula when none is set. The expected
 * order is updateInnerPadding, then updateComputer, then computeLayout. Instances built from XML
 * attributes create no computers, so setSplitScreen and the non-linear branch of updateComputer
 * need the cell-pair constructor.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.VDensityUtils;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2;
import com.vivo.mirafen.util.ResponsiveGridLayoutUtils;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.widgetcard.R;

public class QSLayoutParams extends ViewGroup.MarginLayoutParams {
    private LayoutComputer computer;
    private BaseLayoutComputer baseComputer;
    private DefaultLayoutComputer defaultComputer;
    private LinearLayoutComputer linearComputer;

    public int xPos;
    public int yPos;
    public int cellX;
    public int cellY;

    /**
     * Starts true, and nothing in this class clears it, so computeLayout recomputes on every call
     * unless a caller resets it.
     */
    public boolean dirty = true;
    private boolean overrideComputer = false;
    private boolean useDefault = true;
    private boolean useLinear = true;
    private boolean changed = false;
    private boolean splitScreen = false;
    private int innerPadding = 0;

    public QSLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    /**
     * The padding reaches the base computer only on the next non-linear updateComputer call, which
     * passes it on through setIndent. On newer ROMs it comes from the responsive grid offset for
     * the card list margin; on older ones it comes from CydaViaUtils2.
     */
    public void updateInnerPadding(Activity mActivity) {
        if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
            Resources res = mActivity.getResources();
            innerPadding = ResponsiveGridLayoutUtils.getGridItemOffset(mActivity,
                    VDensityUtils.c(res.getDimensionPixelSize(R.dimen.card_list_margin_start)), 1, 1);
        } else {
            innerPadding = CydaViaUtils2.getInnerPadding(VViewUtils.P(mActivity));
        }
    }

    public int getItemGap() {
        return computer != null ? computer.getItemGap() : 0;
    }

    public int getColumnCount() {
        return computer != null ? computer.getColumnCount() : CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
    }

    public int getX(int cellX, int cellY, int cellSize, int gap) {
        // Without a computer, position is the plain cell step: cellX 2, cellSize 100 and gap 10
        // give 2 × 110 = 220.
        return computer != null ? computer.getX(cellX, cellY, cellSize, gap) :  cellX * (cellSize + gap);
    }

    public int getY(int cellX, int cellY, int cellSize, int gap) {
        return computer != null ? computer.getY(cellX, cellY, cellSize, gap) :  cellY * (cellSize + gap);
    }

    public void updateComputer(boolean isLinear, boolean isDefault, boolean force) {
        // remember whether the layout mode changed so computeLayout re-runs
        if (useDefault != isDefault || useLinear != isLinear || force) {
            useDefault = isDefault;
            useLinear = isLinear;
            changed = true;
        } else {
            changed = false;
        }

        // overrideComputer forces the linear computer even when isLinear is false.
        if (isLinear || overrideComputer) {
            computer = linearComputer;
        } else {
            baseComputer.setIndent(innerPadding);
            computer = isDefault ? defaultComputer :  baseComputer;
        }
    }

    public void setOverrideComputer(boolean overrideComputer){
        this.overrideComputer = overrideComputer;
    }

    public void setSplitScreen(boolean isSplit){
        splitScreen = isSplit;
        baseComputer.setSplitScreen(splitScreen);
        defaultComputer.setSplitScreen(splitScreen);
    }

    public void computeLayout(int cWidth, int cHeight, int gapX, int gapY) {
        if (dirty || changed) {
            if (computer != null) {
                xPos = computer.getXWithLeftMargin(cellX, cWidth, gapX, leftMargin, cellY);
                yPos = computer.getYWithTopMargin(cellY, cHeight, gapY, topMargin, cellX);
                width = computer.getInnerWidth(cWidth, leftMargin, rightMargin);
                height = computer.getInnerHeight(cHeight, topMargin, bottomMargin);
            } else {
                // Fallback grid formula: cellX 1, cWidth 200, gapX 20 and leftMargin 8 give 1 ×
                // 220 + 8 = 228, and the width shrinks by both side margins.
                xPos = cellX * (gapX + cWidth) + leftMargin;
                yPos = cellY * (gapY + cHeight) + topMargin;
                width = cWidth - leftMargin - rightMargin;
                height = cHeight - topMargin - bottomMargin;
            }
        }
    }

    public void setCellPosition(int x, int y) {
        cellX = x;
        cellY = y;
    }

    public QSLayoutParams(int cellX, int cellY) {
        // -1 is MATCH_PARENT for both sides; computeLayout later replaces width and height with
        // computed pixel sizes.
        super(-1, -1);
        this.cellX = cellX;
        this.cellY = cellY;

        baseComputer = new BaseLayoutComputer();
        defaultComputer = new DefaultLayoutComputer();
        linearComputer = new LinearLayoutComputer();
    }

}

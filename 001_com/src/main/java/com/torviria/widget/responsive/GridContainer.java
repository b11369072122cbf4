/*
 * The contract for the object that does a view's grid work: it holds the bound grid rule and a
 * BaseStateManager with its responsive state, along with indent settings such as the custom
 * default indent, fold page margin, offset, indent type and style, and the card, full-column,
 * split-screen and display-cutout flags. refreshViewIndent applies the indent to the view or to a
 * given view, and resetIndent clears it. ResponsiveGridApi forwards most of these calls to an
 * instance of this contract.
 */
package com.torviria.widget.responsive;

import android.content.res.Configuration;
import android.view.View;

import gridrule.GridRule;

/** A view's grid behaviour: its grid rule, break points, indent and split-screen state (see {@link GridDelegate}). */
public interface GridContainer {
    void bindGridRule(GridRule gridRule);

    GridRule getGridRule();

    boolean filterBreakPoint(int ruleType, Configuration conf, ResponsiveState responsiveState, Object newConf);

    BaseStateManager getBaseStateManager();

    int getCalculateBarHeight();

    int getCustomDefaultIndent();

    void setCustomDefaultIndent(int customDefaultIndent);

    int getFoldPageMargin();

    void setFoldPageMargin(int foldPageMargin);

    int getGridIndent();

    boolean isGridIndent();

    void setGridIndent(boolean gridIndent);

    int getOffset();

    void setOffset(int offset);

    ResponsiveState getResponsiveState();

    void setCustomResponsiveState(ResponsiveState customResponsiveState);

    int getIndentType();

    void setIndentType(int indentType);

    void setIndentStyle(int indentStyle);

    boolean getIsDisplayCutout();

    void setUseDisplayCutout(boolean useDisplayCutout);

    boolean isCardStyle();

    void setCardStyle(boolean cardStyle);

    boolean isFullColumnMode();

    void setFullColumn(boolean fullColumn);

    boolean isSplitScreen();

    void setSplitScreen(boolean splitScreen);

    boolean isLeftSplitScreen();

    void setLeftSplitScreen(boolean isLeftSplitScreen);

    boolean isSystemIndentSupport();

    void refreshViewIndent();

    void refreshViewIndent(View refreshView);

    void resetIndent();

    /**
     * By the GridIndentListener contract, the listener's return value decides whether the
     * container applies its own indent on a refresh.
     */
    void setGridIndentListener(GridIndentListener indentListener);
}

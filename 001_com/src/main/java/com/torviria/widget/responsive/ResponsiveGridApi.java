/*
 * Lets a view take its grid behaviour from a GridContainer: each default method calls
 * getGridContainer() again and forwards its arguments unchanged, so that method must return a
 * non-null container before any of them is used. Because the container is fetched on every call, a
 * view that returns a different container sends later calls to the new one, and nothing here
 * carries the rule, state or indent settings across. Only part of GridContainer is forwarded: the
 * bar height, indent style, display-cutout calls and the full-column query have no default here
 * and are reached through getGridContainer() itself.
 */
package com.torviria.widget.responsive;

import android.content.res.Configuration;
import android.view.View;

import app.grid.responsive.BreakPointChangeListener;
import gridrule.GridRule;

/**
 * A view that lays itself out on the responsive grid through a {@link GridContainer} (usually a
 * {@link GridDelegate}). Every grid call goes to that container unless the view overrides it.
 */
public interface ResponsiveGridApi {

    /** The container that does the grid work for this view. */
    GridContainer getGridContainer();

    /** Who hears about break point changes of the bound rule; none unless the view listens. */
    default BreakPointChangeListener getBreakPointChangeListener() {
        // The interface stores no listener, so overriding this method is the only way to supply
        // one.
        return null;
    }

    default void bindGridRule(GridRule gridRule) {
        getGridContainer().bindGridRule(gridRule);
    }

    default GridRule getGridRule() {
        return getGridContainer().getGridRule();
    }

    default boolean filterBreakPoint(int ruleType, Configuration conf, ResponsiveState responsiveState, Object newConf) {
        // newConf and the other arguments pass through as given, including null; how they are
        // judged is up to the container.
        return getGridContainer().filterBreakPoint(ruleType, conf, responsiveState, newConf);
    }

    default BaseStateManager getBaseStateManager() {
        // The manager returned here is the container's own, so binding or refreshing through it
        // updates the state that the container reports.
        return getGridContainer().getBaseStateManager();
    }

    default int getCustomDefaultIndent() {
        return getGridContainer().getCustomDefaultIndent();
    }

    default void setCustomDefaultIndent(int indent) {
        getGridContainer().setCustomDefaultIndent(indent);
    }

    default int getFoldPageMargin() {
        return getGridContainer().getFoldPageMargin();
    }

    default void setFoldPageMargin(int margin) {
        getGridContainer().setFoldPageMargin(margin);
    }

    default int getGridIndent() {
        // This and isGridIndent are the same pair that GridIndentListener receives: the indent
        // value and whether the grid indent is in use.
        return getGridContainer().getGridIndent();
    }

    default boolean isGridIndent() {
        return getGridContainer().isGridIndent();
    }

    default void setGridIndent(boolean gridIndent) {
        getGridContainer().setGridIndent(gridIndent);
    }

    default int getIndentType() {
        return getGridContainer().getIndentType();
    }

    default void setIndentType(int indentType) {
        getGridContainer().setIndentType(indentType);
    }

    default int getOffset() {
        return getGridContainer().getOffset();
    }

    default void setOffset(int offset) {
        getGridContainer().setOffset(offset);
    }

    default ResponsiveState getResponsiveState() {
        return getGridContainer().getResponsiveState();
    }

    default void setCustomResponsiveState(ResponsiveState responsiveState) {
        getGridContainer().setCustomResponsiveState(responsiveState);
    }

    default boolean isCardStyle() {
        return getGridContainer().isCardStyle();
    }

    default void setCardStyle(boolean cardStyle) {
        getGridContainer().setCardStyle(cardStyle);
    }

    default void setFullColumn(boolean fullColumn) {
        // Full-column mode can be set here but not read back; the getter exists only on the
        // container.
        getGridContainer().setFullColumn(fullColumn);
    }

    default boolean isSplitScreen() {
        return getGridContainer().isSplitScreen();
    }

    default void setSplitScreen(boolean splitScreen) {
        getGridContainer().setSplitScreen(splitScreen);
    }

    default boolean isLeftSplitScreen() {
        return getGridContainer().isLeftSplitScreen();
    }

    default void setLeftSplitScreen(boolean leftSplitScreen) {
        getGridContainer().setLeftSplitScreen(leftSplitScreen);
    }

    default boolean isSystemIndentSupport() {
        return getGridContainer().isSystemIndentSupport();
    }

    default void refreshViewIndent() {
        // Overriding only one of the two refreshViewIndent overloads leaves the other going
        // straight to the container, which skips the override.
        getGridContainer().refreshViewIndent();
    }

    default void refreshViewIndent(View view) {
        getGridContainer().refreshViewIndent(view);
    }

    default void resetIndent() {
        getGridContainer().resetIndent();
    }

    default void setGridIndentListener(GridIndentListener gridIndentListener) {
        // The listener is handed to the container and stored there.
        getGridContainer().setGridIndentListener(gridIndentListener);
    }
}

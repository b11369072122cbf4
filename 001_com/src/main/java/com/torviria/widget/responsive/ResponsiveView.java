package com.torviria.widget.responsive;

import android.content.res.Configuration;

import app.grid.responsive.BreakPointChangeListener;
import gridrule.GridRule;
import gridrule.GridRuleHolder;

/**
 * A view with its own grid container; rule lookups and break-point filtering go to that
 * container.
 */
public interface ResponsiveView extends GridRuleHolder {

    BreakPointChangeListener getBreakPointChangeListener();

    GridContainer getGridContainer();

    @Override
    default GridRule getGridRule() {
        return getGridContainer().getGridRule();
    }

    @Override
    default boolean filterBreakPoint(int ruleType, Configuration configuration, ResponsiveState responsiveState, Object extra) {
        return getGridContainer().filterBreakPoint(ruleType, configuration, responsiveState, extra);
    }
}

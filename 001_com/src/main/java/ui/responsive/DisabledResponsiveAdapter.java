/*
 * Returns no grid calculator for any width or breakpoint, leaving responsive layout off.
 */
package ui.responsive;

import com.torviria.widget.responsive.GridCalculator;

import app.grid.responsive.BreakPoint;

/**
 * 不开启响应式布局
 */
public class DisabledResponsiveAdapter implements ResponsiveAdapter {
    @Override
    public GridCalculator createLayout(int width, BreakPoint bp) {
        return null;
    }
}

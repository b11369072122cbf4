/*
 * Strategy turning a width and breakpoint into a GridCalculator, possibly null.
 */
package ui.responsive;

import com.torviria.widget.responsive.GridCalculator;

import app.grid.responsive.BreakPoint;

public interface ResponsiveAdapter {

    GridCalculator createLayout(int width, BreakPoint bp);
}

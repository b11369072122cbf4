package ui.responsive;

import com.torviria.widget.responsive.b_2;

import app.grid.responsive.BreakPoint;

public interface ResponsiveAdapter {

    /**
     * May return null, meaning responsive layout is turned off.
     */
    b_2 createLayout(int width, BreakPoint bp);
}

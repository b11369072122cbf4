package ui.responsive;

import com.torviria.widget.responsive.b_2;

import app.grid.responsive.BreakPoint;

/**
 * 不开启响应式布局
 */
public class NullResponsiveAdapter implements ResponsiveAdapter {
    @Override
    public b_2 createLayout(int width, BreakPoint bp) {
        return null;
    }
}

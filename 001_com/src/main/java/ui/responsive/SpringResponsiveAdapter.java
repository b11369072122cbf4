/*
 * Builds a GridCalculator from a width and breakpoint: the width is converted once through
 * VDensityUtils.a and that value fills the first and third constructor arguments, while level,
 * column, gutter, margin and span come straight from the breakpoint.
 */
package ui.responsive;

import android.content.res.Resources;

import com.torviria.core.utils.VDensityUtils;
import com.torviria.widget.responsive.GridCalculator;
import com.torviria.widget.responsive.m_2;

import app.grid.responsive.BreakPoint;

public class SpringResponsiveAdapter implements ResponsiveAdapter {

    @Override
    public GridCalculator createLayout(int width, BreakPoint bp) {
        final String logTag = "SpringLayoutAdapter";

        // System Resources, so the density in the message is the device-wide display density.
        Resources res = Resources.getSystem();
        m_2.a(logTag, res.getDisplayMetrics().density + ",value=" + width + "," +
                VDensityUtils.a((float) width) + ",getMargin=" + bp.getMargin() + ",getGutter=" + bp.getGutter() +
                ",getColumn=" + bp.getColumn() + "," + bp.getMargin());

        return new GridCalculator(VDensityUtils.a((float) width),
                bp.getLevel(),
                VDensityUtils.a((float) width),
                bp.getColumn(),
                bp.getGutter(),
                bp.getMargin(),
                bp.getSpan());

    }
}

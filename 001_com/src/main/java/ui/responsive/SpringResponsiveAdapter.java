package ui.responsive;

import android.content.res.Resources;

import com.torviria.core.utils.u_2;
import com.torviria.widget.responsive.b_2;
import com.torviria.widget.responsive.m_2;

import app.grid.responsive.BreakPoint;

public class SpringResponsiveAdapter implements ResponsiveAdapter {

    @Override
    public b_2 createLayout(int width, BreakPoint bp) {
        final String logTag = "SpringLayoutAdapter";

        Resources res = Resources.getSystem();
        // Logs density, raw and converted width, and the break point values to help trace layout
        // issues.
        m_2.a(logTag, res.getDisplayMetrics().density + ",value=" + width + "," +
                u_2.a((float) width) + ",getMargin=" + bp.getMargin() + ",getGutter=" + bp.getGutter() +
                ",getColumn=" + bp.getColumn() + "," + bp.getMargin());

        // The converted width is passed in both the first and third positions; the other arguments
        // come straight from the break point.
        return new b_2(u_2.a((float) width),
                bp.getLevel(),
                u_2.a((float) width),
                bp.getColumn(),
                bp.getGutter(),
                bp.getMargin(),
                bp.getSpan());

    }
}

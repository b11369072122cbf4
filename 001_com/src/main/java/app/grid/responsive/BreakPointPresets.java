/*
 * Fills a new BreakPoint with the design width, column count, span, margin and gutter for its
 * level. BreakPoint's constructor calls it, so every instance starts from these values.
 */
package app.grid.responsive;

import com.torviria.widget.responsive.GridPresets;

/**
 * desc   : 断点的预设
 */
public class BreakPointPresets {
    public static void applyLevelPreset(BreakPoint breakPoint) {
        // Only levels 1, 2, 4, 8 and 16 are matched, and any other level leaves every field at
        // zero. The gutter is 8 at every matched level.
        switch (breakPoint.getLevel()) {
            case 1:
                breakPoint.setValue(200)
                        .setColumn(2)
                        .setSpan(8)
                        .setMargin(8)
                        .setGutter(8);
                break;
            case 2:
                breakPoint.setValue(480)
                        .setColumn(4)
                        .setSpan(GridPresets.Small.SPAN)
                        .setMargin(GridPresets.Small.MARGIN)
                        .setGutter(8);
                break;
            case 4:
                breakPoint.setValue(920)
                        .setColumn(8)
                        .setSpan(GridPresets.Medium.SPAN)
                        .setMargin(GridPresets.Medium.MARGIN)
                        .setGutter(8);
                break;
            // Levels 8 and 16 share the largest preset: width 2000 with 12 columns.
            case 8:
            case 16:
                breakPoint.setValue(2000)
                        .setColumn(12)
                        .setSpan(GridPresets.Large.SPAN)
                        .setMargin(GridPresets.Large.MARGIN)
                        .setGutter(8);
                break;
        }
    }

}

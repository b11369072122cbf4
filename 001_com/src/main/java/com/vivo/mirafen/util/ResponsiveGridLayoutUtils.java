/*
 * Turns a column count, or a row and column position, into pixel sizes on an activity's responsive
 * grid. Each method uses the grid calculator the activity provides, after handing it the parent
 * container width.
 */
package com.vivo.mirafen.util;

import android.app.Activity;

import com.torviria.core.utils.VDensityUtils;
import com.torviria.widget.responsive.GridCalculator;
import com.torviria.widget.responsive.ActivityGridProvider;

public class ResponsiveGridLayoutUtils {
    // 计算宽度
    // colIndex 列数
    public static int getGridWidth(Activity activity, int parentContainerWidth, int colIndex) {
        GridCalculator calculator = ActivityGridProvider.a(activity).d();

        calculator.n(parentContainerWidth);
        int gapHor = VDensityUtils.a(calculator.h());
        int containerWidthByColumn = calculator.c(calculator.k());
        int column = calculator.i();
        if (colIndex >= column) {
            // 提升健壮性，越界条件下我们返回宽度0
            return 0;
        }
        // The width spans colIndex columns plus the gaps between them. With containerWidthByColumn
        // 100, gapHor 16 and colIndex 3, it is 3*100 + 2*16 = 332.
        return (colIndex) * containerWidthByColumn + (colIndex - 1) * gapHor;
    }

    // 计算偏移量
    // rowIndex 行数
    // colIndex 列数
    public static int getGridItemOffset(Activity activity, int parentContainerWidth, int rowIndex, int colIndex) {
        GridCalculator calculator = ActivityGridProvider.a(activity).d();
        calculator.n(parentContainerWidth);
        int gapHor = VDensityUtils.a(calculator.h());
        int containerWidthByColumn = calculator.c(calculator.k());
        int initialOffset = VDensityUtils.a(calculator.g()); // 需要加上 敏捷布局的 paddingStartIndent
        int column = calculator.i();

        if (rowIndex >= column || colIndex >= column - 1) {
            // 提升健壮性，越界条件下我们返回偏移量0
            return 0;
        }
        // With rowIndex 1, colIndex 2, column width 100, gap 16 and initialOffset 24, the offset
        // is 100 + 32 + 24 = 156.
        return rowIndex * containerWidthByColumn + colIndex * gapHor + initialOffset;
    }

}

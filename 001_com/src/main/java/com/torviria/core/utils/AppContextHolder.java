package com.torviria.core.utils;

import android.graphics.Canvas;
import android.view.View;

/**
 * Process-wide style switches of the widget library and the night-mode hooks of the vendor
 * framework.
 * <p>
 * The stroke (outlined) button style is the overseas ROM's; the new style is the look of ROM 14
 * and later. The vendor framework gives {@link View} and {@link Canvas} a {@code setNightMode(int)}
 * that tells its forced-dark pass how to treat a view; {@link CanvasUtils} calls it where the
 * framework has it.
 */
public class AppContextHolder {
    /** Buttons are drawn outlined (stroke) instead of filled. */
    public static boolean isStrokeStyle() {
        return OsVersionUtils.isVos();
    }

    /** The newer look of the library is in effect. */
    public static boolean isNewStyleEnabled() {
        return OsVersionUtils.isNewStyleRom();
    }

    /** Sets the vendor night mode of {@code view} (0 = let the framework leave it as drawn). */
    public static void configureView(View view, int nightMode) {
        CanvasUtils.setNightMode(view, nightMode);
    }

    /** Sets the vendor night mode of {@code canvas} for the drawing that follows. */
    public static void configureCanvas(Canvas canvas, int nightMode) {
        CanvasUtils.setCanvasMode(canvas, nightMode);
    }
}

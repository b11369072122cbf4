package com.vivo.mirafen.utils.common;

import com.torviria.core.utils.CanvasUtils;

/**
 * Font style checks of the system.
 */
public final class FontUtils2 {
    private FontUtils2() {
    }

    /** Whether the system runs the new (ROM 15) OS style, with its own fonts and colors. */
    public static boolean isNewOsStyle() {
        return CanvasUtils.isNewUiStyle();
    }
}

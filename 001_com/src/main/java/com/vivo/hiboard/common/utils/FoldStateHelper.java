package com.vivo.hiboard.common.utils;

import android.content.res.Configuration;

import app.common2.ScreenFoldUtils;

/** Fold state of a foldable device, read from the configuration. */
public class FoldStateHelper {
    public static class FoldStateChecker {
        /** True on a foldable device that shows its outer (folded) screen. */
        public static boolean isFolded(Configuration configuration) {
            return ScreenFoldUtils.INSTANCE.isFoldableDevice() && !ScreenFoldUtils.INSTANCE.isInnerScreen(configuration);
        }
    }
}

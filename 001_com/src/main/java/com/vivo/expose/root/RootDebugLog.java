/*
 * Forwards root pause and resume events to the debug overlay, but only while
 * ExposeLog.mainThreadCheckEnabled is set. logAttach maps to onExposePause and logDetach maps to
 * onExposeResume.
 */
package com.vivo.expose.root;

import app.expose.ExposeLog;

import com.vivo.expose.debug.DebugOverlayUtils;
import com.vivo.expose.model.ExposeInfo;

public class RootDebugLog {
    public static void logAttach(ExposeRoot root) {
        if (ExposeLog.mainThreadCheckEnabled) {
            ExposeInfo.getDefaultConfig();
            DebugOverlayUtils.onExposePause(root);
        }
    }

    public static void logDetach(ExposeRoot root) {
        if (ExposeLog.mainThreadCheckEnabled) {
            ExposeInfo.getDefaultConfig();
            DebugOverlayUtils.onExposeResume(root);
        }
    }
}

package com.quadedor.vv.small.clearscreen;

import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

/** Reports the clear-screen actions of the video detail pages. */
public final class ClearScreenTracker {

    /** Event sent for a clear-screen action. */
    public static final String EVENT_CLEAR_SCREEN = "small_video_clear_screen";

    private ClearScreenTracker() {
    }

    /** Reports a clear-screen action of the given type. */
    public static void track(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        ReportFacade.onTraceDelayEvent(EVENT_CLEAR_SCREEN, params);
    }
}

package com.vivo.playengine.engine.util;

import android.os.Trace;

/**
 * Systrace sections around the engine's costly player calls.
 */
public class TraceUtil {

    public static void beginSection(String sectionName) {
        Trace.beginSection(sectionName);
    }

    public static void endSection() {
        Trace.endSection();
    }
}

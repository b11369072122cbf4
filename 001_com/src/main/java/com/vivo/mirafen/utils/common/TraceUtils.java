package com.vivo.mirafen.utils.common;

import android.os.Trace;

/** Named sections in the system trace around the launch and close animation preparations. */
public class TraceUtils {

    /** Opens a trace section; each call must be matched by {@link #endSection()} on the same thread. */
    public static void beginSection(String sectionName) {
        Trace.beginSection(sectionName);
    }

    public static void endSection() {
        Trace.endSection();
    }
}

package util;

import android.os.Trace;

/** Named sections in the system trace; every begin must be closed by an end on the same thread. */
public class Trace2 {

    public static void beginSection(String sectionName) {
        Trace.beginSection(sectionName);
    }

    public static void endSection() {
        Trace.endSection();
    }

    public static void begin(String sectionName) {
        beginSection(sectionName);
    }

    public static void end() {
        endSection();
    }
}

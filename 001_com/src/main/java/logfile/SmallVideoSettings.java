package logfile;

import java.io.File;

/**
 * The video module's log file that feedback uploads. The module logs through logcat only and
 * keeps no log file, so there is nothing to prepare and no file to give.
 */
public class SmallVideoSettings {

    /** Flushes what the log holds into its file; nothing is buffered here. */
    public static void prepareLog() {
    }

    /** The log file; null while there is none (feedback then says "no log"). */
    public static File getLogFile() {
        return null;
    }
}

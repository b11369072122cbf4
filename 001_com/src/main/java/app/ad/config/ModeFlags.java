/*
 * Holds one static mode number set through setMode and compares it with 3 and 5. Until it is set
 * the value is 0, so only isNotModeThree returns true.
 */
package app.ad.config;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings({"LI_LAZY_INIT_STATIC", "LI_LAZY_INIT_UPDATE_STATIC"})
public class ModeFlags {

    private static int mode;

    public static boolean isModeFive() {
        return mode == 5;
    }

    public static boolean isModeThree() {
        return mode == 3;
    }

    public static boolean isNotModeThree() {
        return mode != 3;
    }

    public static void setMode(int mode) {
        ModeFlags.mode = mode;
    }
}

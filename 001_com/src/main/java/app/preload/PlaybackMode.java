/*
 * A process-wide mode switch that holds either idle or active; setMode ignores any other value and
 * returns the mode still in force.
 */
package app.preload;

public class PlaybackMode {
    /**
     * Left at the int default 0 here, as is mode, so isIdle is true before any setMode call.
     */
    public static int MODE_IDLE;
    public static int MODE_ACTIVE = 1;
    public static int mode;

    // 仅接受已知模式，否则保持并返回当前模式
    public static int setMode(int i) {
        if (i != MODE_IDLE && i != MODE_ACTIVE) {
            return mode;
        }
        mode = i;
        return i;
    }

    public static boolean isIdle() {
        return mode == MODE_IDLE;
    }
}

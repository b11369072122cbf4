package app.config;

/**
 * Debug switch of the video module's link handling: while it is on, links of the debug scheme are
 * accepted too. Off unless a debug build turns it on.
 */
public class DebugConfig {

    public static boolean debugEnabled;
}

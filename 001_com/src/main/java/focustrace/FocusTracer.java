package focustrace;

/** The last window-focus stage a video page reached. */
public final class FocusTracer {

    private static volatile int sLastStage;

    private FocusTracer() {
    }

    public static void trace(int stage) {
        sLastStage = stage;
    }
}

package stats;

/**
 * Timing and outcome of the small-video page's first load, collected by the pages and preloaders
 * as they run: whether a preload was needed, when the page fragment was created, the scene, the
 * preload's start/end times, result and status. Read back through {@link #snapshot()}.
 */
public class LoadStatsReporter {

    private static volatile int needPreload = -1;
    private static volatile long fragmentCreateTime;
    private static volatile int sceneCode;
    private static volatile long startTime;
    private static volatile long preloadStart;
    private static volatile long preloadEnd;
    private static volatile int result = -1;
    private static volatile int status = -1;

    private LoadStatsReporter() {
    }

    /** 1 when the page started a network preload, 0 when not. */
    public static void setNeedPreload(int value) {
        needPreload = value;
    }

    public static void setFragmentCreateTime(long time) {
        fragmentCreateTime = time;
    }

    public static void setSceneCode(int code) {
        sceneCode = code;
    }

    public static void setStartTime(long time) {
        startTime = time;
    }

    public static void markStart(long time) {
        preloadStart = time;
        preloadEnd = 0;
    }

    public static void markEnd(long time) {
        preloadEnd = time;
    }

    public static void setResult(int value) {
        result = value;
    }

    public static void setStatus(int value) {
        status = value;
    }

    private static final java.util.concurrent.ConcurrentHashMap<Integer, Integer> recordCounts =
            new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.concurrent.atomic.AtomicInteger windowSupplies =
            new java.util.concurrent.atomic.AtomicInteger();
    private static final java.util.concurrent.atomic.AtomicInteger preloadSuccesses =
            new java.util.concurrent.atomic.AtomicInteger();
    private static final java.util.concurrent.atomic.AtomicInteger preloadFailures =
            new java.util.concurrent.atomic.AtomicInteger();

    /** Counts one event of the given kind (1 = a list request ran or ended, 2 = a preload cache was used). */
    public static void record(int kind) {
        recordCounts.merge(kind, 1, Integer::sum);
    }

    public static int getRecordCount(int kind) {
        Integer count = recordCounts.get(kind);
        return count == null ? 0 : count;
    }

    /** Counts videos lists handed to a preload sliding window. */
    public static void recordWindowSupply(int count) {
        windowSupplies.addAndGet(count);
    }

    /** Counts one preload result: 1 success, 0 failure. */
    public static void recordPreloadResult(int success) {
        if (success == 1) {
            preloadSuccesses.incrementAndGet();
        } else {
            preloadFailures.incrementAndGet();
        }
    }

    public static int getWindowSupplies() {
        return windowSupplies.get();
    }

    public static int getPreloadSuccesses() {
        return preloadSuccesses.get();
    }

    public static int getPreloadFailures() {
        return preloadFailures.get();
    }

    /** The values collected so far, in the order of the setters. */
    public static long[] snapshot() {
        return new long[]{needPreload, fragmentCreateTime, sceneCode, startTime, preloadStart,
                preloadEnd, result, status};
    }
}

package cache;

/** Whether the video pages' cached state is stale (marked dirty when page visibility changes). */
public class CacheManager {
    private static volatile boolean sDirty;

    public static void markDirty(boolean dirty) {
        sDirty = dirty;
    }

    public static boolean isDirty() {
        return sDirty;
    }

    /** Starts from a clean state: nothing cached is stale. */
    public static void clear() {
        sDirty = false;
    }

    /** The cached state is about to be reported: it is fresh again. */
    public static void prepare() {
        sDirty = false;
    }
}

package preloadclean;

/** Drops the preloads left running before the ugc detail page builds. */
public class PreloadCleaner {

    public static void clear() {
        preload.PreloadCleaner.clean();
    }
}

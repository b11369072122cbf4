package source;

/**
 * Source codes of the play reports: the entrance a detail page was opened from and the page
 * source of the player bean are reported with the codes they carry.
 */
public final class SourceUtils {
    private SourceUtils() {
    }

    public static int getEnterSourceType(int sourceType) {
        return Math.max(sourceType, 0);
    }

    public static int getDetailPageSource(int pageSource) {
        return Math.max(pageSource, 0);
    }
}

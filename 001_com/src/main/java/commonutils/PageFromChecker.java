package commonutils;

/**
 * Which entrances (pageFrom) open the full-screen player from a feed, so that its panel may offer
 * auto scroll beyond the feed scenes: the uploader's page (639), as UgcSdkUtils.isPageFrom639.
 */
public class PageFromChecker {
    private static final int PAGE_FROM_UPLOADER = 639;

    public static boolean isSupported(int pageFrom) {
        return pageFrom == PAGE_FROM_UPLOADER;
    }
}

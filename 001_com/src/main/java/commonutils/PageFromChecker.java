package commonutils;

import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;

/**
 * Which entrances (pageFrom) open the full-screen player from a feed, so that its panel may offer
 * auto scroll beyond the feed scenes: the uploader's page (639), as UgcSdkUtils.isPageFrom639.
 */
public class PageFromChecker {
    private static final int PAGE_FROM_UPLOADER = 639;

    public static boolean isSupported(int pageFrom) {
        return pageFrom == PAGE_FROM_UPLOADER;
    }

    /**
     * Whether videos of scene 13 (a scene besides the home feed) may scroll on by themselves: the
     * gray switch kxkOtherSceneAutoScrollUp is 1 (off by default).
     */
    public static boolean isSceneAllowed() {
        return ConfigReader.getGrayValueOrDefault(KxkGrayConfig.kxkOtherSceneAutoScrollUp, 0) == 1;
    }
}

package extra;

import android.text.TextUtils;

/**
 * Holds the host entrance the video pages were opened from; the extra arguments sent with
 * requests and reports carry it.
 */
public class ExtraArgsProvider {
    private static volatile String sHostEntrance;

    public static void setHostEntrance(String hostEntrance) {
        sHostEntrance = hostEntrance;
    }

    public static String getHostEntrance() {
        return sHostEntrance;
    }

    /** The current host entrance, as getHostEntrance(). */
    public static String get() {
        return sHostEntrance;
    }

    /** The extra arguments for the current entrance; null when no entrance is set. */
    public static ExtraArgs getExtraArgs() {
        String entrance = sHostEntrance;
        return TextUtils.isEmpty(entrance) ? null : new ExtraArgs(entrance);
    }
    /**
     * Whether the hot rank popup opened from this page source and entrance shows one tab only:
     * pages entered through the host's hot-video rank entrance are hot rank pages, like the hot
     * rank page sources.
     */
    public static boolean isSingleTabSource(int pageFrom, String entrance) {
        return TextUtils.equals(entrance, "mirafen_hotvideo_hotrank");
    }

    /**
     * Whether the hot rank page opened from this entrance starts from the first rank: the pages
     * entered through the host's hot-video rank entrance do, as they show that rank alone.
     */
    public static boolean shouldStartFromTopRank(int entranceType, String entrance) {
        return isSingleTabSource(entranceType, entrance);
    }

    /**
     * Whether the page (source and launch flag) is a hot rank page entered through the host's
     * hot-video rank entrance (see isSingleTabSource); the share sheet limits dislike there.
     */
    public static boolean matchesPageFrom(int pageFrom, String pageFromFlag) {
        return isSingleTabSource(pageFrom, pageFromFlag);
    }
}

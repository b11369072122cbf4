package pageflag;

import com.quadedor.vv.baselibrary.config.AppConfig2;
import com.quadedor.vv.baselibrary.config.FragmentParam;

/**
 * The page parameters registered under a page flag (AppConfig2), read by the video they were
 * opened for.
 */
public final class PageFromFlagStore {

    private PageFromFlagStore() {
    }

    /** Id of the video the page with this flag was opened for; null when none is registered. */
    public static String getVideoId(String pageFromFlag) {
        FragmentParam param = AppConfig2.getFragmentParam(pageFromFlag);
        return param == null ? null : param.videoId;
    }

    /** Forgets the parameters of the page with this flag. */
    public static void remove(String pageFromFlag) {
        AppConfig2.remove(pageFromFlag);
    }
}

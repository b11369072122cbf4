package sharenet;

import com.quadedor.vv.netlibrary.UrlConfig;

/** Requests about shares of a video. */
public class ShareApi {
    /** Counts one share of the video (UgcShareCountInput). */
    public static final UrlConfig SHARE_COUNT_URL =
            new UrlConfig("/api/share/count").usePost().setSign().build();
}

package uploader;

import mixplay.MixPlayUtils;

/** What an uploader's source allows in the uploader requests. */
public class UploaderSourceUtils {

    /**
     * Whether the merged uploader of this source may show short videos: TRUE for a merge uploader,
     * else null so the field is left out of the request.
     */
    public static Boolean supportShortVideo(String upSource) {
        return MixPlayUtils.isMergeUploader(upSource) ? Boolean.TRUE : null;
    }
}

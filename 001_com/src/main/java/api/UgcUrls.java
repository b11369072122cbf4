package api;

import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * Requests on the user's own uploaded works. The paths are relative, so UrlConfig puts the server
 * host the app set in front of them.
 */
public class UgcUrls {

    /** Deletes one of the user's works (UgcVideoDeleteInput). */
    public static final UrlConfig VIDEO_DELETE =
            new UrlConfig("/api/ugc/video/delete").usePost().setSign().build();
}

package searchapi;

import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * Requests of the search pages. The paths are relative, so UrlConfig puts the server host the app
 * set in front of them.
 */
public class SearchApiUrls {

    /** Suggestions (associate words) for the text typed so far. */
    public static final UrlConfig ASSOCIATE =
            new UrlConfig("/api/search/associate").usePost().setSign().build();
}

package ce;

import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * Requests of the search pages. The paths are relative, so UrlConfig puts the server host the app
 * set in front of them.
 */
public class SearchUrls {

    /** Words everybody is searching (hot words of the history page). */
    public static final UrlConfig ALL_SEARCHING =
            new UrlConfig("/api/search/hotWords").usePost().setSign().build();

    /** Start-up data of the search page (hint words, tabs). */
    public static final UrlConfig SEARCH_INIT =
            new UrlConfig("/api/search/init").usePost().setSign().build();

    /** A hot (top event) list of the search page. */
    public static final UrlConfig SEARCH_TOP_EVENT_LIST =
            new UrlConfig("/api/search/topEvent/list").usePost().setSign().build();

    /** Search results for a word. */
    public static final UrlConfig SEARCH_RESULT =
            new UrlConfig("/api/search/result").usePost().setSign().build();
}

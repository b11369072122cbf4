package config;

import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * Requests of the comment side. The paths are relative, so UrlConfig puts the server host the
 * app set in front of them.
 */
public class CommentUrlConfig {

    public static final UrlConfig COMMENT_QUERY =
            new UrlConfig("/api/comment/query").usePost().setSign().build();

    public static final UrlConfig SECOND_COMMENT_QUERY =
            new UrlConfig("/api/comment/reply/query").usePost().setSign().build();

    public static final UrlConfig COMMENT_DELETE =
            new UrlConfig("/api/comment/delete").usePost().setSign().build();

    public static final UrlConfig REPLY_DELETE =
            new UrlConfig("/api/comment/reply/delete").usePost().setSign().build();

    public static final UrlConfig COMMENT_ADD =
            new UrlConfig("/api/comment/add").usePost().setSign().build();

    public static final UrlConfig REPLY_ADD =
            new UrlConfig("/api/comment/reply/add").usePost().setSign().build();

    public static final UrlConfig QUICK_COMMENT =
            new UrlConfig("/api/comment/quick").usePost().setSign().build();
}

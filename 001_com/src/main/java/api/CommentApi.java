package api;

import com.quadedor.vv.comment.model.QuickCommentNetDataSource;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * Requests of the comment box's image emojis (query, the user's collection, collecting and
 * managing collected ones) and its quick-comment source. The paths are relative, like those of
 * config.CommentUrlConfig.
 */
public class CommentApi {

    public static final UrlConfig EMOJI_QUERY =
            new UrlConfig("/api/comment/emoji/query").usePost().setSign().build();

    public static final UrlConfig EMOJI_COLLECTION_QUERY =
            new UrlConfig("/api/comment/emoji/collection/query").usePost().setSign().build();

    public static final UrlConfig EMOJI_COLLECT =
            new UrlConfig("/api/comment/emoji/collect").usePost().setSign().build();

    public static final UrlConfig EMOJI_OPERATE =
            new UrlConfig("/api/comment/emoji/operate").usePost().setSign().build();

    public static QuickCommentNetDataSource getQuickCommentApi() {
        return new QuickCommentNetDataSource();
    }
}

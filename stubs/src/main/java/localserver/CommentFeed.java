package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the local stand-in for the maker's servers (see LocalServer): an article's comments and a
 * comment's replies (the news comment tasks, host browser_article). Nothing is stored: every
 * article has COMMENTS comments, every comment REPLIES replies (the article's last comment none
 * yet), with ids and texts computed from the request. Comment n (1-based) of article A has id A's
 * number * 100 + n and the text "Comment n on A"; reply r of comment C has id C * 1000 + r and the
 * text "Reply r to comment C".
 * QueryAllCommentTask (article/newCommentList.do: docId, page refreshOrder, PAGE comments a page),
 * QueryMainCommentTask (article/myCommentDetail.do: bizTopicId, commentId) and QueryReplyTask
 * (article/replyPage: commentId, pageSize, lastId, the id of the last reply already shown).
 */
final class CommentFeed {
    private static final int COMMENTS = 12;
    private static final int REPLIES = 25;
    private static final int PAGE = 10;

    private final LocalServer server;

    CommentFeed(LocalServer server) {
        this.server = server;
    }

    void register() {
        server.route("/article/newCommentList.do", this::comments);
        server.route("/article/myCommentDetail.do", this::comment);
        server.route("/article/replyPage", this::replies);
    }

    private LocalServer.Reply comments(LocalServer.Call call) {
        String article = call.param("docId", "");
        int page = Math.max(1, call.intParam("refreshOrder", 1));
        List<Object> list = new ArrayList<>();
        for (int n = (page - 1) * PAGE + 1; n <= Math.min(COMMENTS, page * PAGE); n++) {
            list.add(comment(article, number(article) * 100 + n));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("commentList", list);
        data.put("commentCount", COMMENTS);
        data.put("hasNext", page * PAGE < COMMENTS);
        return result(data);
    }

    private LocalServer.Reply comment(LocalServer.Call call) {
        String article = call.param("bizTopicId", "");
        return result(comment(article, longParam(call, "commentId")));
    }

    private LocalServer.Reply replies(LocalServer.Call call) {
        long commentId = longParam(call, "commentId");
        int size = Math.max(1, call.intParam("pageSize", 20));
        long lastId = longParam(call, "lastId");
        int first = lastId > commentId * 1000 ? (int) (lastId - commentId * 1000) + 1 : 1;
        List<Object> replies = new ArrayList<>();
        for (int r = first; r < first + size && r <= replies(commentId); r++) {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("replyId", commentId * 1000 + r);
            reply.put("content", "Reply " + r + " to comment " + commentId);
            reply.put("userNickName", "Reader " + r);
            reply.put("replyTime", 1700000000000L + r * 60000L);
            reply.put("level", 0);
            replies.add(reply);
        }
        int last = first + replies.size() - 1;
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("hasNext", last < replies(commentId));
        page.put("nextLastId", commentId * 1000 + last);
        page.put("data", replies);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalRecords", replies(commentId));
        data.put("replyRsp", page);
        data.put("commentId", commentId);
        data.put("bizTopicId", call.param("bizTopicId", ""));
        return result(data);
    }

    private static Map<String, Object> comment(String article, long id) {
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("commentId", id);
        comment.put("content", "Comment " + (id % 100) + " on " + article);
        comment.put("userNickName", "Reader " + (id % 100));
        comment.put("commentTime", 1700000000000L + id % 100 * 60000L);
        comment.put("bizTopicId", article);
        comment.put("replyNum", replies(id));
        return comment;
    }

    private static int replies(long commentId) {
        return commentId % 100 == COMMENTS ? 0 : REPLIES;
    }

    /** The digits of an article id (n001 gives 1). */
    private static long number(String article) {
        String digits = article.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private static long longParam(LocalServer.Call call, String key) {
        try {
            return Long.parseLong(call.param(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static LocalServer.Reply result(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", "0");
        body.put("msg", "success");
        body.put("data", data);
        return LocalServer.Reply.json(body);
    }
}

package localserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the local stand-in for the maker's servers (see LocalServer): following news authors
 * (SubscribeManager). /client/author/findFollowStatus.do answers whether the user (userId) follows
 * the author (authorId); /client/subscribe/mirafenFollow.do and mirafenCancelFollow.do follow and
 * unfollow the author (uid, uname, upSource) for the user and answer the author with its new state.
 * Follows are kept per user while the server runs. A follow request without a user gets retcode
 * 20002 (login state invalid), as the app's SubscribeManager reads it. Envelope:
 * {"retcode":0,"data":AuthorInfo}.
 */
final class FollowFeed {
    private static final int LOGIN_INVALID = 20002;

    private final LocalServer server;
    /** Followed author ids per user id. */
    private final Map<String, Set<String>> follows = new ConcurrentHashMap<>();

    FollowFeed(LocalServer server) {
        this.server = server;
    }

    void register() {
        server.route("/client/author/findFollowStatus.do", this::status);
        server.route("/client/subscribe/mirafenFollow.do", call -> change(call, true));
        server.route("/client/subscribe/mirafenCancelFollow.do", call -> change(call, false));
    }

    private LocalServer.Reply status(LocalServer.Call call) {
        String authorId = call.param("authorId", "");
        return answer(0, author(call, authorId, call.param("authorName", ""), call.param("upSource", ""),
                followed(call.param("userId", "")).contains(authorId)));
    }

    private LocalServer.Reply change(LocalServer.Call call, boolean follow) {
        String user = call.param("userId", "");
        String authorId = call.param("uid", "");
        if (user.isEmpty()) {
            return answer(LOGIN_INVALID, null);
        }
        if (follow) {
            followed(user).add(authorId);
        } else {
            followed(user).remove(authorId);
        }
        return answer(0, author(call, authorId, call.param("uname", ""), call.param("upSource", ""), follow));
    }

    private Set<String> followed(String user) {
        return follows.computeIfAbsent(user, key -> ConcurrentHashMap.newKeySet());
    }

    private static Map<String, Object> author(LocalServer.Call call, String id, String name, String source, boolean subscribed) {
        Map<String, Object> author = new LinkedHashMap<>();
        author.put("authorId", id);
        author.put("name", name);
        author.put("sourceName", source);
        author.put("homePage", call.base + "/localserver/author/" + id + ".html");
        author.put("isSubscribe", subscribed);
        return author;
    }

    private static LocalServer.Reply answer(int retcode, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("retcode", retcode);
        body.put("data", data);
        return LocalServer.Reply.json(body);
    }
}

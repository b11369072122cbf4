package localserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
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
 * The author lists answer in the envelope {"code":"0","data":...} from follow/authors.json:
 * /client/author/getRecommendUps.do the author square (authorCategory, none for every author;
 * cursor, count), /client/author/queryUps.do a search of author names (condition,
 * num: pages of 10) and /client/author/browserAuthorList.do the authors the user (userId) follows
 * (cursor, count), code "20002" without a user.
 */
@SuppressWarnings("unchecked")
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
        server.route("/client/author/getRecommendUps.do", this::square);
        server.route("/client/author/queryUps.do", this::search);
        server.route("/client/author/browserAuthorList.do", this::mine);
    }

    private LocalServer.Reply square(LocalServer.Call call) throws IOException {
        Map<String, Object> data = Json.parseObject(LocalServer.readData("follow/authors.json"));
        String category = call.param("authorCategory", "");
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (Map<String, Object> author : authors(call, data)) {
            if (category.isEmpty() || category.equals(author.get("category"))) {
                chosen.add(author);
            }
        }
        int cursor = call.intParam("cursor", 0);
        int count = Math.max(1, call.intParam("count", 20));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("authorTabTypeList", data.get("categories"));
        page.put("cursor", Math.min(chosen.size(), cursor + count));
        page.put("hasMore", cursor + count < chosen.size());
        page.put("recommendUpList", chosen.subList(Math.min(chosen.size(), cursor), Math.min(chosen.size(), cursor + count)));
        return list("0", page);
    }

    private LocalServer.Reply search(LocalServer.Call call) throws IOException {
        String word = call.param("condition", "").toLowerCase(Locale.ROOT);
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (Map<String, Object> author : authors(call, Json.parseObject(LocalServer.readData("follow/authors.json")))) {
            if (!word.isEmpty() && String.valueOf(author.get("name")).toLowerCase(Locale.ROOT).contains(word)) {
                chosen.add(author);
            }
        }
        int from = (Math.max(1, call.intParam("num", 1)) - 1) * 10;
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("hasMore", from + 10 < chosen.size());
        page.put("recommendUpList", chosen.subList(Math.min(chosen.size(), from), Math.min(chosen.size(), from + 10)));
        return list("0", page);
    }

    private LocalServer.Reply mine(LocalServer.Call call) throws IOException {
        String user = call.param("userId", "");
        if (user.isEmpty()) {
            return list(String.valueOf(LOGIN_INVALID), null);
        }
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (Map<String, Object> author : authors(call, Json.parseObject(LocalServer.readData("follow/authors.json")))) {
            if (followed(user).contains(String.valueOf(author.get("authorId")))) {
                chosen.add(author);
            }
        }
        int cursor = call.intParam("cursor", 0);
        int count = Math.max(1, call.intParam("count", 15));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("cursor", Math.min(chosen.size(), cursor + count));
        page.put("hasMore", cursor + count < chosen.size());
        page.put("subscribeUpList", chosen.subList(Math.min(chosen.size(), cursor), Math.min(chosen.size(), cursor + count)));
        return list("0", page);
    }

    /** The data file's authors as the app reads them, each with the user's follow state. */
    private List<Map<String, Object>> authors(LocalServer.Call call, Map<String, Object> data) {
        Set<String> mine = followed(call.param("userId", ""));
        List<Map<String, Object>> authors = new ArrayList<>();
        for (Object item : (List<Object>) data.get("authors")) {
            Map<String, Object> author = new LinkedHashMap<>((Map<String, Object>) item);
            String id = String.valueOf(author.get("authorId"));
            author.put("homePage", call.base + "/localserver/author/" + id + ".html");
            author.put("isSubscribe", mine.contains(id));
            authors.add(author);
        }
        return authors;
    }

    private static LocalServer.Reply list(String code, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("data", data);
        return LocalServer.Reply.json(body);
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

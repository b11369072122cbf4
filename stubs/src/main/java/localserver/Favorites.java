package localserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the local stand-in for the maker's servers (see LocalServer): the news collection (the
 * mine screen's collection tab). /articlecore/favor/add keeps one collected article (data: the
 * article as a JSON text; collectionTime) for the user (userid); /articlecore/favor/list answers
 * the user's collected articles, newest first, in pages (page from 1, pageSize);
 * /articlecore/favor/del drops one collected article (articleNo) of the user. Collections are
 * kept per user while the server runs. A call without a user gets code 50001 (account to verify).
 * Envelope: {"success":true,"code":0,"data":...}.
 */
final class Favorites {
    private static final int ACCOUNT_INVALID = 50001;

    private final LocalServer server;
    /** Collected articles per user id, by article number. */
    private final Map<String, Map<String, Map<String, Object>>> favorites = new ConcurrentHashMap<>();

    Favorites(LocalServer server) {
        this.server = server;
    }

    void register() {
        server.route("/articlecore/favor/add", this::add);
        server.route("/articlecore/favor/list", this::list);
        server.route("/articlecore/favor/del", this::del);
    }

    private LocalServer.Reply add(LocalServer.Call call) {
        String user = call.param("userid", "");
        if (user.isEmpty()) {
            return envelope(false, ACCOUNT_INVALID, null);
        }
        Map<String, Object> news = Json.parseObject(call.param("data", "{}"));
        Map<String, Object> item = new LinkedHashMap<>(news);
        // the list names two fields otherwise than the add sends them
        item.put("commentNum", news.get("commentsNum"));
        item.put("videoDuration", news.get("duration"));
        item.put("collectionTime", Long.parseLong(call.param("collectionTime", "0")));
        favorites.computeIfAbsent(user, key -> new ConcurrentHashMap<>()).put(String.valueOf(news.get("articleNo")), item);
        return envelope(true, 0, null);
    }

    private LocalServer.Reply del(LocalServer.Call call) {
        String user = call.param("userid", "");
        if (user.isEmpty()) {
            return envelope(false, ACCOUNT_INVALID, null);
        }
        Map<String, Map<String, Object>> items = favorites.get(user);
        if (items != null) {
            items.remove(call.param("articleNo", ""));
        }
        return envelope(true, 0, null);
    }

    private LocalServer.Reply list(LocalServer.Call call) {
        String user = call.param("userid", "");
        if (user.isEmpty()) {
            return envelope(false, ACCOUNT_INVALID, null);
        }
        List<Map<String, Object>> items = new ArrayList<>(favorites.getOrDefault(user, Map.of()).values());
        items.sort(Comparator.comparing((Map<String, Object> item) -> (Long) item.get("collectionTime")).reversed());
        int size = Math.max(1, call.intParam("pageSize", 30));
        int from = Math.min(items.size(), (Math.max(1, call.intParam("page", 1)) - 1) * size);
        return envelope(true, 0, new ArrayList<>(items.subList(from, Math.min(items.size(), from + size))));
    }

    private static LocalServer.Reply envelope(boolean success, int code, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", success);
        body.put("code", code);
        if (data != null) {
            body.put("data", data);
        }
        return LocalServer.Reply.json(body);
    }
}

package localserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the local stand-in for the maker's servers (see LocalServer): the news feed's hot
 * pop-push (NewsHotPopPushModel, POST /client/hotNews/recommend.do, recType 75), one hot item a
 * request. Data: localserver/news/poppush.json, the items (articleNo, type, source, counts, author,
 * picture), whose titles come from localserver/news/articles.json. refreshCount (1 the
 * first) picks the item, round the list; reqId comes back as realReqId. The item is answered in
 * the find-video form the app parses (basic, user, cover), its originUrl the article's page of
 * this server marked vivoBusiness=hiboardnews (the app opens such pages in the boosted detail).
 * Envelope: {"code":0,"realReqId":...,"data":{"news":{...}}}.
 */
final class HotPopPush {
    private final LocalServer server;

    HotPopPush(LocalServer server) {
        this.server = server;
    }

    void register() {
        server.route("/client/hotNews/recommend.do", this::recommend);
    }

    @SuppressWarnings("unchecked")
    private LocalServer.Reply recommend(LocalServer.Call call) throws IOException {
        List<Object> items = (List<Object>) Json.parseObject(LocalServer.readData("news/poppush.json")).get("items");
        Map<String, Object> item = (Map<String, Object>) items.get((Math.max(1, call.intParam("refreshCount", 1)) - 1) % items.size());
        String id = String.valueOf(item.get("articleNo"));
        String title = id;
        for (Object article : (List<Object>) Json.parseObject(LocalServer.readData("news/articles.json")).get("articles")) {
            if (id.equals(String.valueOf(((Map<String, Object>) article).get("articleNo")))) {
                title = String.valueOf(((Map<String, Object>) article).get("title"));
            }
        }
        Map<String, Object> basic = new LinkedHashMap<>();
        basic.put("videoId", id);
        basic.put("title", title);
        basic.put("originUrl", call.base + "/localserver/article/" + id + ".html?vivoBusiness=hiboardnews");
        basic.put("source", item.get("source"));
        basic.put("publishTime", item.get("publishTime"));
        basic.put("commentCount", item.get("commentCount"));
        basic.put("likedCount", item.get("likedCount"));
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", item.get("userId"));
        user.put("nickname", item.get("nickname"));
        user.put("userIcons", new ArrayList<>());
        Map<String, Object> cover = new LinkedHashMap<>();
        cover.put("url", call.base + "/localserver/" + item.get("image") + "?w=360&h=240");
        cover.put("width", 360);
        cover.put("height", 240);
        Map<String, Object> news = new LinkedHashMap<>();
        news.put("videoId", id);
        news.put("type", item.get("type"));
        news.put("basic", basic);
        news.put("user", user);
        news.put("cover", Collections.singletonList(cover));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("news", news);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("realReqId", call.param("reqId", ""));
        body.put("data", data);
        return LocalServer.Reply.json(body);
    }
}

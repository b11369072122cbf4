package localserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the local stand-in for the maker's servers (see LocalServer): the short-video module's
 * topic page (OperationTopicActivity). /api/topic/detail answers the envelope HostServerResponse
 * reads ({"code":0,"data":...}) with VideoTopicDetailOutput's fields for the asked topicId: an open
 * topic (status 1) named "Topic ID", no play count, no tabs (tabShow empty: the page shows its
 * single video list).
 *
 * Also the board's topic pages (com.vivo.mirafen.topics.TopicActivity, a web page): /topics/<id>
 * is the H5 page of topic <id> out of localserver/topics/topics.json: its title, intro, its cards
 * (names from store/cards.json) with an add button calling the page bridge
 * mirafenLocal.invokeLocal("addCards", {"cardId":..}), and its articles (invokeLocal
 * "jumpToNewsDetail"). The page answers the app's fromNativeResult(ok, cardId) by marking the card
 * added. An unknown id gets 404.
 */
@SuppressWarnings("unchecked")
final class TopicFeed {
    private final LocalServer server;

    TopicFeed(LocalServer server) {
        this.server = server;
    }

    void register() {
        server.route("/api/topic/detail", this::detail);
        server.prefixRoute("/topics/", this::page);
    }

    private LocalServer.Reply page(LocalServer.Call call) throws IOException {
        String id = call.path.substring("/topics/".length());
        Map<String, Object> topic = topic(id);
        if (topic == null) {
            return LocalServer.Reply.notFound(call.path);
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(topic.get("title"))).append("</title><script>function add(id){mirafenLocal.invokeLocal(")
                .append("'addCards',JSON.stringify({cardId:id}));}function read(url){mirafenLocal.invokeLocal(")
                .append("'jumpToNewsDetail',JSON.stringify({newsUrl:url}));}function fromNativeResult(ok,id){if(ok)")
                .append("{document.getElementById('card_'+id).disabled=true;}}</script></head><body><h1>")
                .append(esc(topic.get("title"))).append("</h1><p>").append(esc(topic.get("intro"))).append("</p><ul>");
        for (Object cardId : (List<Object>) topic.get("cards")) {
            int card = ((Number) cardId).intValue();
            html.append("<li>").append(esc(cardName(card))).append(" <button id=\"card_").append(card)
                    .append("\" onclick=\"add(").append(card).append(")\">Add</button></li>");
        }
        html.append("</ul><ul>");
        for (Object item : (List<Object>) topic.get("articles")) {
            Map<String, Object> article = (Map<String, Object>) item;
            html.append("<li><a href=\"javascript:read('").append(call.base).append(article.get("newsUrl"))
                    .append("')\">").append(esc(article.get("title"))).append("</a></li>");
        }
        return LocalServer.Reply.html(html.append("</ul></body></html>").toString());
    }

    private static Map<String, Object> topic(String id) throws IOException {
        for (Object item : (List<Object>) Json.parseObject(LocalServer.readData("topics/topics.json")).get("topics")) {
            Map<String, Object> topic = (Map<String, Object>) item;
            if (String.valueOf(((Number) topic.get("id")).intValue()).equals(id)) {
                return topic;
            }
        }
        return null;
    }

    private static String cardName(int id) throws IOException {
        for (Object item : (List<Object>) Json.parseObject(LocalServer.readData("store/cards.json")).get("cards")) {
            Map<String, Object> card = (Map<String, Object>) item;
            if (((Number) card.get("id")).intValue() == id) {
                return String.valueOf(card.get("cardName"));
            }
        }
        return "Card " + id;
    }

    private static String esc(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private LocalServer.Reply detail(LocalServer.Call call) {
        String topicId = call.param("topicId", "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("topicId", topicId);
        data.put("topicName", "Topic " + topicId);
        data.put("description", "");
        data.put("playCount", 0);
        data.put("status", 1);
        data.put("tabShow", new ArrayList<>());
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("msg", "success");
        body.put("data", data);
        return LocalServer.Reply.json(body);
    }
}

package localserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the local stand-in for the maker's servers (see LocalServer): the board's service
 * recommendation (RecommendServiceRequester). Data: localserver/recommend/services.json, the
 * recommendable cards. The answer holds those cards the request's existCardIds doesn't already
 * name, in file order, as {dataType 0, cardInfoVo}, with the request's reqId; negative feedback
 * reports are kept with the other reports.
 */
final class ServiceRecommend {
    private final LocalServer server;

    ServiceRecommend(LocalServer server) {
        this.server = server;
    }

    void register() {
        server.route("/components/recommend/info", this::recommend);
        server.route("/components/recommend/negativeFeedback/report", server::store);
    }

    @SuppressWarnings("unchecked")
    private LocalServer.Reply recommend(LocalServer.Call call) throws IOException {
        List<String> exist = new ArrayList<>();
        Object ids = call.params.get("existCardIds");
        if (ids instanceof List) {
            for (Object id : (List<Object>) ids) {
                exist.add(String.valueOf(((Number) id).intValue()));
            }
        }
        List<Object> recommendData = new ArrayList<>();
        int slot = 1;
        for (Object item : (List<Object>) Json.parseObject(LocalServer.readData("recommend/services.json")).get("cards")) {
            Map<String, Object> card = new LinkedHashMap<>((Map<String, Object>) item);
            if (exist.contains(String.valueOf(((Number) card.get("id")).intValue()))) {
                continue;
            }
            card.put("iconUrl", call.base + "/localserver/img/card_" + card.get("id") + "_icon.png");
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("dataType", 0);
            entry.put("source", 1);
            entry.put("slotId", slot++);
            entry.put("algId", "local");
            entry.put("cardInfoVo", card);
            recommendData.add(entry);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("supportRecommendComponents", true);
        data.put("reqId", call.param("reqId", ""));
        data.put("recommendData", recommendData);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("retcode", 0);
        body.put("msg", "success");
        body.put("data", data);
        return LocalServer.Reply.json(body);
    }
}

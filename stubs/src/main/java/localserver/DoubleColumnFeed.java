package localserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the local stand-in for the maker's servers (see LocalServer): the find channel's
 * double-column feed (KNNewsDefaultView, POST /api/home/feeds/recommend/v2, a KNNewsInput as form
 * fields). Data: localserver/find/recommend.json, a list of videos (videoId, type, basic, user,
 * cover sizes). Paging from the request: refreshCount is the page (1 the first), requestNum its
 * size (10 when not sent); a page past the end is empty. Each cover gets a picture url of its size.
 * Envelope: {"code":0,"msg":"","data":{"videos":[...]}}. Each request is also kept with the reports
 * (reports(), /localserver/reports), so the form fields the client sent can be read back.
 */
final class DoubleColumnFeed {
    private static final int PAGE_SIZE = 10;

    private final LocalServer server;

    DoubleColumnFeed(LocalServer server) {
        this.server = server;
    }

    void register() {
        server.route("/api/home/feeds/recommend/v2", this::recommend);
    }

    @SuppressWarnings("unchecked")
    private LocalServer.Reply recommend(LocalServer.Call call) throws IOException {
        server.store(call);
        List<Object> all = (List<Object>) Json.parseObject(LocalServer.readData("find/recommend.json")).get("videos");
        int size = call.intParam("requestNum", PAGE_SIZE);
        if (size <= 0) {
            size = PAGE_SIZE;
        }
        int from = (Math.max(1, call.intParam("refreshCount", 1)) - 1) * size;
        List<Object> videos = new ArrayList<>();
        for (Object item : all.subList(Math.min(all.size(), from), Math.min(all.size(), from + size))) {
            Map<String, Object> video = new LinkedHashMap<>((Map<String, Object>) item);
            List<Object> covers = new ArrayList<>();
            for (Object cover : (List<Object>) video.get("cover")) {
                Map<String, Object> copy = new LinkedHashMap<>((Map<String, Object>) cover);
                copy.put("url", call.base + "/localserver/img/kn_" + video.get("videoId") + ".png?w="
                        + copy.get("width") + "&h=" + copy.get("height"));
                covers.add(copy);
            }
            video.put("cover", covers);
            videos.add(video);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("videos", videos);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("msg", "");
        body.put("data", data);
        return LocalServer.Reply.json(body);
    }
}

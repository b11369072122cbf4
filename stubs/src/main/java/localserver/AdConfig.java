package localserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the local stand-in for the maker's servers (see LocalServer): the short-video module's
 * ad config (AdsConfigFetcher, POST /api/common/ad/ext/config), which the module caches per data
 * key and reads through KxkAdConfigManager. Data: localserver/ad/config.json, AdsConfigOutput's
 * fields (show times, the abtest switches, configMap), answered in the envelope HostServerResponse
 * reads ({"code":0,"data":...}). Also its gray config (UgcGrayConfigFetcher, POST
 * /api/config/gray/strategy/v2): the groups of localserver/video/gray.json (by data key, each with
 * its abtest switches, e.g. consumeCacheShareVideo), in the same envelope.
 */
final class AdConfig {
    private final LocalServer server;

    AdConfig(LocalServer server) {
        this.server = server;
    }

    void register() {
        server.route("/api/common/ad/ext/config", call -> config("ad/config.json"));
        server.route("/api/config/gray/strategy/v2", call -> config("video/gray.json"));
    }

    private LocalServer.Reply config(String file) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("msg", "success");
        body.put("data", Json.parseObject(LocalServer.readData(file)));
        return LocalServer.Reply.json(body);
    }
}

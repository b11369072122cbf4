package localserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the local stand-in for the maker's servers (see LocalServer): the board's operation
 * banners (app.operation.OperationRequestModel, GET news/valid/infos). Data:
 * localserver/operation/banners.json, the slide settings and the banner items in the server's form,
 * "{base}" standing for this server's address. The answer holds the items whose operationId the
 * request's ignore lists (operationIds for template6, evneRelBigCardOpIds for template21) don't
 * name, in file order, under data.slideBannerTemplate.bannerConfig, with the request's reqId.
 */
final class OperationBanners {
    private final LocalServer server;

    OperationBanners(LocalServer server) {
        this.server = server;
    }

    void register() {
        server.route("/news/valid/infos", this::banners);
    }

    @SuppressWarnings("unchecked")
    private LocalServer.Reply banners(LocalServer.Call call) throws IOException {
        Map<String, Object> file = Json.parseObject(LocalServer.readData("operation/banners.json").replace("{base}", call.base));
        List<String> ignored = new ArrayList<>(Arrays.asList(call.param("operationIds", "").split(",")));
        ignored.addAll(Arrays.asList(call.param("evneRelBigCardOpIds", "").split(",")));
        List<Object> bannerConfig = new ArrayList<>();
        for (Object item : (List<Object>) file.get("banners")) {
            Object id = ((Map<String, Object>) item).get("operationId");
            if (!ignored.contains(String.valueOf(((Number) id).intValue()))) {
                bannerConfig.add(item);
            }
        }
        Map<String, Object> slide = new LinkedHashMap<>((Map<String, Object>) file.get("slideBanner"));
        slide.put("bannerConfig", bannerConfig);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("reqId", call.param("reqId", ""));
        data.put("slideBannerTemplate", slide);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("retcode", 0);
        body.put("msg", "success");
        body.put("data", data);
        return LocalServer.Reply.json(body);
    }
}

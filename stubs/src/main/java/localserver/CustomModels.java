package localserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the local stand-in for the partner's servers (see LocalServer): the operation list's
 * custom area on the carrier model (customization.CustomizationManager, GET
 * api/mgcact/get/models/getModels). Data: localserver/operation/models.json, the models in the
 * server's form, "{base}" standing for this server's address. The answer holds the models whose
 * modelId the request's modelIds name, in file order, under data.modelInfo, with errno 0.
 */
final class CustomModels {
    private final LocalServer server;

    CustomModels(LocalServer server) {
        this.server = server;
    }

    void register() {
        server.route("/api/mgcact/get/models/getModels", this::models);
    }

    @SuppressWarnings("unchecked")
    private LocalServer.Reply models(LocalServer.Call call) throws IOException {
        Map<String, Object> file = Json.parseObject(LocalServer.readData("operation/models.json").replace("{base}", call.base));
        String asked = call.param("modelIds", "");
        List<Object> modelInfo = new ArrayList<>();
        for (Object model : (List<Object>) file.get("modelInfo")) {
            if (asked.contains(String.valueOf(((Map<String, Object>) model).get("modelId")))) {
                modelInfo.add(model);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("modelInfo", modelInfo);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("errno", 0);
        body.put("msg", "success");
        body.put("serverTime", System.currentTimeMillis());
        body.put("seqId", call.param("seqId", ""));
        body.put("data", data);
        return LocalServer.Reply.json(body);
    }
}

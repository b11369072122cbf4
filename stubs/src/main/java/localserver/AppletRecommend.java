package localserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the local stand-in for the maker's servers (see LocalServer): the quick-app recommend
 * card's list (AppletRecommandCard, GET /negative-screen/rpk-card). Data: localserver/applet/rpk-card.json.
 * The answer is {code 0, data: {algoID, banner: [], resources: [{rpkRecList: [applets]}]}}, each
 * applet with pkgName, rpkCnName, rpkType and an icon picture.
 */
final class AppletRecommend {
    private final LocalServer server;

    AppletRecommend(LocalServer server) {
        this.server = server;
    }

    void register() {
        server.route("/negative-screen/rpk-card", this::applets);
    }

    @SuppressWarnings("unchecked")
    private LocalServer.Reply applets(LocalServer.Call call) throws IOException {
        Map<String, Object> file = (Map<String, Object>) Json.parseObject(LocalServer.readData("applet/rpk-card.json"));
        List<Object> applets = new ArrayList<>();
        for (Object item : (List<Object>) file.get("applets")) {
            Map<String, Object> applet = new LinkedHashMap<>((Map<String, Object>) item);
            applet.put("iconUrl", call.base + "/localserver/img/applet_" + applet.get("pkgName") + ".png?w=96&h=96");
            applets.add(applet);
        }
        Map<String, Object> resource = new LinkedHashMap<>();
        resource.put("rpkRecList", applets);
        List<Object> resources = new ArrayList<>();
        resources.add(resource);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("algoID", file.get("algoID"));
        data.put("banner", new ArrayList<>());
        data.put("resources", resources);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("data", data);
        return LocalServer.Reply.json(body);
    }
}

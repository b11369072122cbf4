package localserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The upgrade library's self-upgrade check (GET /appSelfUpgrade with pkgName, versionCode,
 * versionName...) and the data-report SDK's uploads (POST /vcode/report, kept like every
 * reporting call). The latest version of each package stands in upgrade/apps.json; the answer
 * carries it as "data" only when it is newer than the versionCode the request sends, else
 * retcode 0 without data (already the latest); an unknown package or no versionCode is retcode 1.
 */
final class SelfUpgrade {
    private final LocalServer server;

    SelfUpgrade(LocalServer server) {
        this.server = server;
    }

    void register() {
        server.route("/appSelfUpgrade", this::query);
        server.route("/vcode/report", server::store);
    }

    @SuppressWarnings("unchecked")
    private LocalServer.Reply query(LocalServer.Call call) throws IOException {
        Map<String, Object> apps = Json.parseObject(LocalServer.readData("upgrade/apps.json"));
        Object latest = apps.get(call.param("pkgName", ""));
        int versionCode = call.intParam("versionCode", -1);
        Map<String, Object> body = new LinkedHashMap<>();
        if (!(latest instanceof Map) || versionCode < 0) {
            body.put("retcode", 1);
            body.put("message", "unknown package or version");
            return LocalServer.Reply.json(body);
        }
        Map<String, Object> data = new LinkedHashMap<>((Map<String, Object>) latest);
        body.put("retcode", 0);
        body.put("message", "success");
        if (((Number) data.get("versionCode")).intValue() > versionCode) {
            data.put("pkgName", call.param("pkgName", ""));
            body.put("data", data);
        }
        return LocalServer.Reply.json(body);
    }
}

// Stand-in for the vivo HTTP DNS SDK (com.vivo.httpdns; no registry serves it; BaseCollector/DnsOptions stand in the tree):
// one lookup's monitoring record, sent to the app's collector as JSON.
package com.vivo.httpdns.monitor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class MonitorEvent {
    private String appName;
    private String appVersion;
    private String sdkVersion;
    private String deviceModel;
    private int strategy;
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public void setAppName(String appName) { this.appName = appName; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public void setStrategy(int strategy) { this.strategy = strategy; }

    /** Any other field of the record (host, ips, cost...). */
    public void put(String key, Object value) { if (key != null) fields.put(key, value); }

    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("appName", appName);
            o.put("appVersion", appVersion);
            o.put("sdkVersion", sdkVersion);
            o.put("deviceModel", deviceModel);
            o.put("strategy", strategy);
            for (Map.Entry<String, Object> e : fields.entrySet()) o.put(e.getKey(), e.getValue());
        } catch (JSONException ignored) {
        }
        return o.toString();
    }
}

// Stand-in for the vivo network SDK (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3; not served
// by any registry): direct-IP strategy from the SDK's server config: a JSON object of host -> array (or
// comma list) of IPs; getIpDirectStrategyResult answers a host's IPs, null when it has none.
package com.vivo.network.okhttp3.vivo.ipdirectstrategy;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IpDirectStrategyManager {
    private static final IpDirectStrategyManager INSTANCE = new IpDirectStrategyManager();
    private volatile Map<String, ArrayList<String>> strategy = new HashMap<>();

    public static IpDirectStrategyManager getInstance() { return INSTANCE; }

    public void parseIpDirectStrategy(String config) {
        Map<String, ArrayList<String>> m = new HashMap<>();
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject o = new JSONObject(config);
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String host = it.next();
                    ArrayList<String> ips = new ArrayList<>();
                    JSONArray a = o.optJSONArray(host);
                    if (a != null) { for (int i = 0; i < a.length(); i++) if (!TextUtils.isEmpty(a.optString(i))) ips.add(a.optString(i)); }
                    else for (String s : o.optString(host).split(",")) if (!s.trim().isEmpty()) ips.add(s.trim());
                    if (!ips.isEmpty()) m.put(host, ips);
                }
            } catch (Exception e) {
                Log.w("IpDirectStrategy", "bad ip direct config: " + e);
            }
        }
        strategy = m;
    }

    public ArrayList<String> getIpDirectStrategyResult(String host) {
        ArrayList<String> ips = strategy.get(host);
        return ips == null ? null : new ArrayList<>(ips);
    }
}

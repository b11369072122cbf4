// Stand-in for the vivo network SDK (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3; not served
// by any registry): backup domains from the SDK's server config. The config string is a JSON object of
// domain -> backup domain (or array of them); kept and answered by getBackupDomains.
package com.vivo.network.okhttp3.vivo.backupdomain;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackupDomainManager {
    private static final BackupDomainManager INSTANCE = new BackupDomainManager();
    private volatile Map<String, List<String>> domains = new HashMap<>();

    public static BackupDomainManager getInstance() { return INSTANCE; }

    public void parseBackDomains(String config) {
        Map<String, List<String>> m = new HashMap<>();
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject o = new JSONObject(config);
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String k = it.next();
                    List<String> l = new ArrayList<>();
                    JSONArray a = o.optJSONArray(k);
                    if (a != null) { for (int i = 0; i < a.length(); i++) l.add(a.optString(i)); }
                    else l.add(o.optString(k));
                    m.put(k, l);
                }
            } catch (Exception e) {
                Log.w("BackupDomainManager", "bad backup domain config: " + e);
            }
        }
        domains = m;
    }

    public List<String> getBackupDomains(String domain) {
        List<String> l = domains.get(domain);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }
}

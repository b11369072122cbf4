// Stand-in for the vivo network SDK (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3; not served
// by any registry): writes one record per DNS attempt (kind, times, host, addresses, error) into the call's
// MonitorEventListener, and to the log.
package com.vivo.network.okhttp3.vivo.monitor;

import android.util.Log;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.EventListener;

import java.net.InetAddress;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsMonitorDataInfoManager {
    private static final String TAG = "DnsMonitorDataInfo";

    public void addHttpDnsInfo(Call call, EventListener listener, long startMs, long endMs, String type, boolean success,
            String host, List<InetAddress> addresses, String error) {
        add(listener, type, startMs, endMs, success, host, addresses, error);
    }

    public void addLocalDnsInfo(Call call, EventListener listener, long startMs, long endMs, String type, boolean success,
            String host, List<InetAddress> addresses, String error) {
        add(listener, type, startMs, endMs, success, host, addresses, error);
    }

    public void addIpDirectInfo(Call call, EventListener listener, String type, boolean success, String host,
            List<InetAddress> addresses, String error) {
        long now = System.currentTimeMillis();
        add(listener, type, now, now, success, host, addresses, error);
    }

    private static void add(EventListener listener, String type, long startMs, long endMs, boolean success, String host,
            List<InetAddress> addresses, String error) {
        try {
            JSONObject o = new JSONObject();
            o.put("type", type);
            o.put("host", host);
            o.put("success", success);
            o.put("time", endMs - startMs);
            JSONArray ips = new JSONArray();
            if (addresses != null) for (InetAddress a : addresses) if (a != null) ips.put(a.getHostAddress());
            o.put("addresses", ips);
            o.put("error", error == null ? "" : error);
            Log.d(TAG, o.toString());
            if (listener instanceof MonitorEventListener) ((MonitorEventListener) listener).addDnsInfo(o);
        } catch (JSONException ignored) { }
    }
}

// Stand-in for the vivo network SDK (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3; not served
// by any registry): URL helpers and the Wi-Fi name.
package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

public final class NetworkUtils {
    private NetworkUtils() { }

    /**
     * The URL to reach host for url: url itself when it is absolute, else url (a path) on host over https;
     * "https://host/" when url is empty.
     */
    public static String computeUrlString(String host, String url) {
        if (!TextUtils.isEmpty(url) && url.contains("://")) return url;
        String h = host == null ? "" : host;
        if (h.contains("://")) h = h.substring(h.indexOf("://") + 3);
        while (h.endsWith("/")) h = h.substring(0, h.length() - 1);
        if (TextUtils.isEmpty(url)) return "https://" + h + "/";
        return "https://" + h + (url.startsWith("/") ? url : "/" + url);
    }

    /** The connected Wi-Fi's SSID without quotes; "" when there is none or it cannot be read. */
    public static String getWifiSSID(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            if (ssid == null || "<unknown ssid>".equals(ssid)) return "";
            if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) ssid = ssid.substring(1, ssid.length() - 1);
            return ssid;
        } catch (Exception e) {
            return "";
        }
    }
}

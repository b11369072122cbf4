/*
 * Turns an HTTP DNS JSON response holding a "host" string and an "ips" array into a
 * HostCacheEntry. The entry carries the current network id as its connect type and an expiry of
 * now plus the configured cache TTL.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainJsonParser implements JsonParser{

    @Override
    public HostCacheEntry parseVivoHttpDns(String result) throws JSONException {

        // Returns null for empty input, a missing or empty host, or a missing or empty ips array.
        // Malformed JSON throws JSONException to the caller.
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(result);
        String host = jsonObject.optString("host", "");
        JSONArray ips = jsonObject.optJSONArray("ips");
        if (ips != null && ips.length() > 0 && !TextUtils.isEmpty(host)) {
            String[] resolveIp = new String[ips.length()];
            for (int i = 0; i < ips.length(); i++) {
                resolveIp[i] = ips.getString(i);
            }
            int networkId = NetEnvironmentParamsManager.getInstance().getNetworkId();
            // 使用当前时间戳加上设置的缓存失效时间作为过期时间，用来判定当前ip是否有效。
            long expiredTime = System.currentTimeMillis() + NetworkSDKConfig.getInstance().getDnsCacheTTL();
            return new HostCacheEntry(host, networkId, resolveIp, expiredTime);
        }
        return null;
    }
}

/*
 * Declares one method that turns a JSON string into a HostCacheEntry.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import org.json.JSONException;

public interface JsonParser {

    HostCacheEntry parseVivoHttpDns(String json) throws JSONException;

}

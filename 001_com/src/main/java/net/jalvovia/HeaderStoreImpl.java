/*
 * HashMap-backed HeaderStore that rejects null or empty header keys and values with
 * IllegalArgumentException. Both getters return the live maps, and params has no setter here, so
 * it stays empty unless a caller fills the returned map.
 */
package net.jalvovia;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class HeaderStoreImpl implements HeaderStore {
    private Map<String, String> params = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();

    @Override
    public void addHeader(String headKey, String header) {
        if (TextUtils.isEmpty(headKey)) {
            throw new IllegalArgumentException("headKey couldn't be empty!");
        }

        if (TextUtils.isEmpty(header)) {
            throw new IllegalArgumentException("header couldn't be empty!");
        }

        // A repeated key replaces the earlier value.
        headers.put(headKey, header);
    }

    @Override
    public Map getParams() {
        return params;
    }

    @Override
    public Map getHeaders() {
        return headers;
    }
}

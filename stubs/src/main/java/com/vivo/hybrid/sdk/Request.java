// Stand-in for the vivo quick-app platform SDK (com.vivo.hybrid.sdk.Request): an action name and its parameters.
package com.vivo.hybrid.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
    private final String action;
    private final JSONObject params = new JSONObject();

    public Request(String action) { this.action = action; }

    public String getAction() { return action; }

    public void addParam(String key, String value) { put(key, value); }
    public void addParam(String key, int value) { put(key, value); }
    public void addParam(String key, long value) { put(key, value); }
    public void addParam(String key, boolean value) { put(key, value); }

    private void put(String key, Object value) {
        try { params.put(key, value); } catch (JSONException e) { throw new IllegalArgumentException(e); }
    }

    /** The parameters as JSON text. */
    public String getParams() { return params.toString(); }

    @Override public String toString() { return "Request{action=" + action + ", params=" + params + '}'; }
}

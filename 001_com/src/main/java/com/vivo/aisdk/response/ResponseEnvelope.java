package com.vivo.aisdk.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bundles a successful API result with the id of the request it answers. toString() gives the
 * JSON text ({"requestId": ..., "result": ...}) that is handed to the result callback; a null
 * field is left out.
 */
public class ResponseEnvelope {
    private String requestId;
    private String result;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("requestId", requestId);
            json.put("result", result);
        } catch (JSONException e) {
            // Only thrown for a null key, which cannot happen here.
        }
        return json.toString();
    }
}

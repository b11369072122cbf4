/*
 * Turns a JSON reply into public fields. When "error" is 0 it keeps the body and network time.
 * Otherwise it keeps the error type and decodes the nested "msg" JSON into an inner code, a
 * response code and a message. isSuccess needs both status and error at 0.
 */
package com.android.gdt.qone.z;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponse {
    public String type;
    public String innerCode;
    public int error = -1;
    public String errorMessage;
    public int responseCode = 0;
    public String body;
    public long networkCostTime = 0;
    public boolean messageParsed = false;
    public int status = -1;

    public final void parseMessage(String str) {
        // Empty or malformed text only clears messageParsed; fields read before a failure keep
        // their values.
        if (TextUtils.isEmpty(str)) {
            this.messageParsed = false;
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            this.innerCode = jSONObject.getString("ic");
            this.responseCode = jSONObject.getInt("rc");
            this.errorMessage = jSONObject.getString("em");
            this.messageParsed = true;
        } catch (JSONException e) {
            this.messageParsed = false;
        }
    }

    public final boolean isSuccess() {
        // Example: {"error":0,"body":""} leaves status at -1, so this is false even though error
        // is 0.
        return this.status == 0 && this.error == 0;
    }

    public ApiResponse(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                int i = jSONObject.getInt("error");
                if (i == 0) {
                    this.body = jSONObject.getString("body");
                    if (!TextUtils.isEmpty(this.body)) {
                        this.networkCostTime = jSONObject.getLong("nct");
                        this.status = 0;
                    }
                } else {
                    this.type = jSONObject.getString("type");
                    parseMessage(jSONObject.getString("msg"));
                    // status becomes 0 even when msg is not valid JSON, because parseMessage
                    // catches its own errors; messageParsed tells the two cases apart.
                    this.status = 0;
                }
                // Reached only after every read above succeeds; a missing key throws JSONException
                // and leaves both error and status at -1.
                this.error = i;
            } catch (JSONException e) {
            }
        }
    }
}

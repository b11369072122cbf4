// Stand-in for the vivo network SDK (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3; not served
// by any registry): receives a call's monitor data (MonitorEventListener.toJson plus the call's custom parameters).
package com.vivo.network.okhttp3.vivo.monitor;

import com.vivo.network.okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public interface DataReceivedCallback {
    void onReportData(Response response, JSONObject data) throws JSONException;
}

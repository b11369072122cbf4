// Stand-in for the vivo network SDK (com.vivo.network.okhttp3.vivo.cronet.CronetInfoReport; not served by any
// registry): puts what a Cronet request reports into the call's MonitorEventListener record (code, protocol,
// failure) and adds its download speed to the BandwidthEvaluateManager.
package com.vivo.network.okhttp3.vivo.cronet;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.vivo.monitor.MonitorEventListener;
import com.vivo.network.okhttp3.vivo.networkquality.BandwidthEvaluateManager;

import java.io.IOException;

import org.chromium.net.RequestFinishedInfo;

public class CronetInfoReport {
    private final Call call;
    private final MonitorEventListener eventListener;

    public CronetInfoReport(OkHttpClient client, Call call, MonitorEventListener eventListener) {
        this.call = call;
        this.eventListener = eventListener;
    }

    public void parseDataReport(Request request, Response response, RequestFinishedInfo info) {
        if (eventListener == null) return;
        if (response != null) {
            eventListener.responseCode(response.code());
            if (response.protocol() != null) eventListener.protocolName(response.protocol().toString());
        }
        if (info != null && info.getFinishedReason() != RequestFinishedInfo.SUCCEEDED)
            eventListener.requestExceptionInfo(info.getFinishedReason() == RequestFinishedInfo.CANCELED ? "canceled" : "failed");
    }

    public void parseDownloadData(long length, long benchMark, long elapsedMs, long speed, IOException error) {
        if (error != null) {
            if (eventListener != null) eventListener.requestExceptionInfo(error.toString());
            return;
        }
        String key = call != null && call.needEvaluateNetworkSpeed() ? call.getRequestUniqueKey() : null;
        BandwidthEvaluateManager.getInstance().addSample(key, length, elapsedMs);
    }
}

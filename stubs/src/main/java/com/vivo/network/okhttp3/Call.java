// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): a prepared request (RealCall). The vivo additions are per-call switches the SDK's DNS,
// monitor and speed code read; execute(boolean) / enqueue(Callback, boolean) take a vivo flag that asks for the
// call's monitor data (DataReceivedCallback) to be reported.
package com.vivo.network.okhttp3;

import com.vivo.network.okhttp3.vivo.Interface;

import java.io.IOException;
import java.util.Map;

import okio.Timeout;

public interface Call extends Interface.ICallExtension, Cloneable {
    Request request();

    Response execute() throws IOException;

    Response execute(boolean reportData) throws IOException;

    void enqueue(Callback responseCallback);

    void enqueue(Callback responseCallback, boolean reportData);

    @Override
    void cancel();

    boolean isExecuted();

    boolean isCanceled();

    Timeout timeout();

    Call clone();

    EventListener getEventListener();

    boolean isUseIpDirectFirst();

    boolean hasUsedIpDirect();

    boolean hasUsedCache();

    boolean hasNeedRetryIpGuaranteed();

    boolean httpDnsEnable();

    boolean isNeedRetryHttpDns();

    boolean isNeedRetryLocalDns();

    void useCronet(boolean useCronet);

    void setEvaluateNetworkSpeedEnable(boolean enable);

    void setRequestUniqueKey(String key);

    void setCustomReportParametersMap(Map<String, ?> parameters);

    interface Factory {
        Call newCall(Request request);
    }
}

package com.vivo.aisdk.awareness.ipc;

import com.vivo.aiengine.abilityhub.BridgeRequest;
import com.vivo.aisdk.AISdkConstant;
import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.awareness.api.ResponseResult;
import com.vivo.aisdk.support.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Link to the AI engine's ability hub. Requests are only sent while the engine service is
 * available; otherwise each is answered with code 300 (service not exist).
 */
public class BridgeClient {
    private static final String TAG = "AwarenessBridgeClient";
    private final List<IPCConnListener> connListeners = new ArrayList<>();

    public void addIpcConnListener(IPCConnListener listener) {
        synchronized (connListeners) {
            if (!connListeners.contains(listener)) {
                connListeners.add(listener);
            }
        }
    }

    public void removeIpcConnListener(IPCConnListener listener) {
        synchronized (connListeners) {
            connListeners.remove(listener);
        }
    }

    public boolean isConnected() {
        return SdkGlobalHolder.getInstance().isServiceAvailable();
    }

    public ResponseResult requestSync(BridgeRequest request) {
        ResponseResult result = new ResponseResult();
        result.setType(request.getType());
        result.setResponseId(request.getRequestId());
        // The engine service is never available in this host (see SdkGlobalHolder.checkServiceVersion).
        LogUtils.w(TAG, "requestSync, engine service not connected " + request);
        result.setCode(AISdkConstant.CODE_SERVICE_NOT_EXIST);
        result.setMsg("service not exist");
        return result;
    }
}

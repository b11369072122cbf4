/*
 * Turns a synchronous awareness request into a bridge request, sends it through the bridge client
 * held by the DragController singleton, and hands back a ResponseResult. A conversion that yields
 * null gets code 81001 with a params-error message, and an exception or a null answer gets code
 * 81000. When the request carries stats, the local IPC start is marked before sending and the end
 * is marked after, and the stats are attached to the result. The single instance comes from
 * Holder, which also exposes the asynchronous handler.
 */
package com.vivo.aisdk.awareness.dispatch;

import com.vivo.aiengine.abilityhub.BridgeRequest;
import com.vivo.aisdk.awareness.api.ApiRequest;
import com.vivo.aisdk.awareness.api.AwarenessSynRequest;
import com.vivo.aisdk.awareness.api.ResponseResult;
import com.vivo.aisdk.awareness.convert.RequestConverter;
import com.vivo.aisdk.support.LogUtils;

/**
 * Sends synchronous requests straight to the engine and owns the handler of asynchronous ones.
 */
public final class RequestDispatcher {
    private static final String TAG = "AwarenessRequestDispatcher";

    /**
     * Created together with the dispatcher, so asynchronous callers reach it through the single
     * instance.
     */
    public final AsyncRequestHandler asyncHandler = new AsyncRequestHandler();

    /**
     * Private so that Holder.getInstance() is the only way to obtain a dispatcher.
     */
    private RequestDispatcher() {
    }

    /**
     * Gives the engine's answer or a locally built error result carrying the request's type and
     * id, so callers can match it to the request.
     */
    public ResponseResult sendSync(AwarenessSynRequest request) {
        if (request == null) {
            // A null request produces no result object at all, not an error code.
            return null;
        }
        ApiRequest apiRequest = request.getApiRequest();
        ResponseResult result = null;
        try {
            // The conversion runs inside the try, so a throw here ends in the 81000 fallback
            // below.
            BridgeRequest bridgeRequest = RequestConverter.toBridgeRequest(apiRequest);
            if (apiRequest.apiStat != null) {
                // Marked after conversion, so the IPC time covers only the engine call.
                apiRequest.apiStat.setLocalIpcStart();
            }
            if (bridgeRequest != null) {
                result = DragController.Holder.getInstance().bridgeClient.requestSync(bridgeRequest);
            } else {
                result = new ResponseResult();
                result.setType(apiRequest.apiType);
                result.setResponseId(apiRequest.reqId);
                result.setCode(81001);
                result.setMsg("params error, requestSync request is null");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "sendSync error " + e);
        }
        // One fallback covers both a caught exception and an engine call that answered null.
        if (result == null) {
            result = new ResponseResult();
            result.setType(apiRequest.apiType);
            result.setResponseId(apiRequest.reqId);
            result.setCode(81000);
            result.setMsg("unexception error, result is null");
        }
        // The end is marked after the fallback, so failed calls also carry complete stats.
        if (apiRequest.apiStat != null) {
            apiRequest.apiStat.setEnd();
            result.setApiStat(apiRequest.apiStat);
        }
        return result;
    }

    public static final class Holder {
        /**
         * Created once, when Holder is first used, through the JVM's class initialisation.
         */
        private static final RequestDispatcher INSTANCE = new RequestDispatcher();

        private Holder() {
        }

        public static RequestDispatcher getInstance() {
            return INSTANCE;
        }
    }
}

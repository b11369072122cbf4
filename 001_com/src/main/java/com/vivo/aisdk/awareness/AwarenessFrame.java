/*
 * Turns string params into awareness requests, and each request gets a fresh id from
 * CommonUtils.generateId. Async requests (type 6002) are posted to the RequestDispatcher's
 * AsyncRequestHandler thread, and their answer comes back only through the callback. Sync,
 * register, unregister and unregister-all requests each build an AwarenessSynRequest with its own
 * api type and return the result of sendSync directly. Adding and removing IPC listeners passes
 * straight through to the DragController's bridgeClient.
 */
package com.vivo.aisdk.awareness;

import android.text.TextUtils;

import com.vivo.aisdk.awareness.api.AwarenessAsyncRequest;
import com.vivo.aisdk.awareness.api.AwarenessSynRequest;
import com.vivo.aisdk.awareness.api.ResponseResult;
import com.vivo.aisdk.awareness.dispatch.AsyncRequestHandler;
import com.vivo.aisdk.awareness.dispatch.DragController;
import com.vivo.aisdk.awareness.dispatch.RequestDispatcher;
import com.vivo.aisdk.awareness.internal.CommApiCallBack;
import com.vivo.aisdk.awareness.ipc.IPCConnListener;
import com.vivo.aisdk.awareness.utils.CommonUtils;
import com.vivo.aisdk.router.IFrame;
import com.vivo.aisdk.support.LogUtils;

public class AwarenessFrame implements IFrame {

    private static final String TAG = "AwarenessFrame";

    /**
     * Package-private, so only code in com.vivo.aisdk.awareness can create an instance.
     */
    AwarenessFrame() {
    }

    @Override
    public void clearTasks() {

    }

    @SuppressWarnings("unchecked")
    public void asyncRequest(String params, int timeout, CommApiCallBack<ResponseResult> callBack) {
        // The callback is the only way an async result is delivered, so without one nothing is
        // sent.
        if (callBack == null) {
            LogUtils.e("asyncRequest", "callBack is null");
            return;
        }

        // Empty params are answered at once on the caller's own thread with code 81001, and the
        // request never reaches the handler thread.
        if (TextUtils.isEmpty(params)) {
            ResponseResult responseResult = new ResponseResult();
            responseResult.setType(6002);
            responseResult.setCode(81001);
            responseResult.setMsg("params is null");
            callBack.onCallBack(responseResult);
            return;
        }

        AwarenessAsyncRequest aRequest = new AwarenessAsyncRequest.Builder()
                .reqId(CommonUtils.generateId())
                .apiType(6002)
                .withCallBack(callBack)
                .timeout(timeout)
                .data(params)
                .build();

        // Post the request to the async handler thread as a start message (what = 1)
        AsyncRequestHandler asyncHandler = RequestDispatcher.Holder.getInstance().asyncHandler;
        // If the handler is missing, the request is dropped and the callback is never invoked.
        if (aRequest != null && asyncHandler.mHandler != null) {
            LogUtils.i("AwarenessAsyncReqHandler", "handle req id = " + aRequest.getReqId());
            asyncHandler.mHandler.obtainMessage(1, aRequest).sendToTarget();
        }
    }

    @SuppressWarnings("unchecked")
    public ResponseResult register(String params, CommApiCallBack<ResponseResult> callBack) {
        // Missing input gives a null return rather than a ResponseResult, so callers must check
        // for null.
        if (TextUtils.isEmpty(params) || callBack == null) {
            LogUtils.e("register", "params or callBack is null");
            return null;
        }

        AwarenessSynRequest aRequest = new AwarenessSynRequest.Builder()
                .reqId(CommonUtils.generateId())
                .apiType(6003)
                .data(params)
                .withCallBack(callBack)
                .build();

        return RequestDispatcher.Holder.getInstance().sendSync(aRequest);
    }

    public ResponseResult unRegister(String params, CommApiCallBack<ResponseResult> callBack) {
        // Unlike register, only null params are rejected here, so an empty string is still sent as
        // type 6004.
        if (params == null || callBack == null) {
            LogUtils.e("unRegister", "params or callBack is null");
            return null;
        }

        AwarenessSynRequest aRequest = new AwarenessSynRequest.Builder()
                .reqId(CommonUtils.generateId())
                .apiType(6004)
                .data(params)
                .withCallBack(callBack)
                .build();
        return RequestDispatcher.Holder.getInstance().sendSync(aRequest);
    }

    @SuppressWarnings("unchecked")
    public ResponseResult syncRequest(String params) {
        // There is no callback here; the result comes only from the blocking return value.
        if (TextUtils.isEmpty(params)) {
            LogUtils.e("syncRequest", "params is null");
            return null;
        }

        AwarenessSynRequest aRequest = new AwarenessSynRequest.Builder()
                .reqId(CommonUtils.generateId())
                .apiType(6001)
                .data(params)
                .build();

        return RequestDispatcher.Holder.getInstance().sendSync(aRequest);
    }

    @SuppressWarnings("unchecked")
    public ResponseResult unRegisterAll() {
        LogUtils.i(TAG, "unRegisterAll");
        // Carries no data and no callback, only a new id and type 6005.
        AwarenessSynRequest aRequest = new AwarenessSynRequest.Builder()
                .reqId(CommonUtils.generateId())
                .apiType(6005)
                .build();
        return RequestDispatcher.Holder.getInstance().sendSync(aRequest);
    }

    @SuppressWarnings("unchecked")
    public void addIpcConnListener(IPCConnListener listener) {
        // A null listener is ignored instead of being passed to the bridge client.
        if (listener != null) {
            DragController.Holder.getInstance().bridgeClient.addIpcConnListener(listener);
        }
    }

    @SuppressWarnings("unchecked")
    public void removeIpcConnListener(IPCConnListener listener) {
        if (listener != null) {
            DragController.Holder.getInstance().bridgeClient.removeIpcConnListener(listener);
        }
    }
}

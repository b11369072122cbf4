/*
 * Built once through Builder, then driven through a lifecycle. start creates the ApiRequest, with
 * timing when the SDK's stat switch is on, and setAsyncTask records the worker's Future. onResult
 * stores the answer, onTimeOut marks the timeout and interrupts an unfinished task, and end closes
 * the timing and drops the task. start, onTimeOut, onResult, end and isTimedOut synchronize on the
 * instance, so a timer thread and the worker see one consistent state.
 */
package com.vivo.aisdk.awareness.api;

import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.awareness.internal.CommApiCallBack;
import com.vivo.aisdk.model.ApiStat;

import java.util.concurrent.Future;

/**
 * A request answered later through its callback; the async handler drives it from start to end
 * (or timeout) and keeps the worker task so a timeout can cancel it.
 */
public class AwarenessAsyncRequest {
    private final int reqId;
    private final int apiType;
    private final String data;
    private final int timeout;
    private final CommApiCallBack callBack;
    private ApiRequest apiRequest;
    /**
     * Cleared by end, so a timeout arriving after end finds nothing to cancel.
     */
    private Future asyncTask;
    private ResponseResult result;
    private boolean started;
    private boolean timedOut;
    private boolean ended;

    private AwarenessAsyncRequest(Builder builder) {
        reqId = builder.reqId;
        apiType = builder.apiType;
        data = builder.data;
        timeout = builder.timeout;
        callBack = builder.callBack;
    }

    public int getReqId() {
        return reqId;
    }

    public int getApiType() {
        return apiType;
    }

    public int getTimeOut() {
        return timeout;
    }

    public CommApiCallBack getCallBack() {
        return callBack;
    }

    /**
     * Null until start has run.
     */
    public ApiRequest getApiRequest() {
        return apiRequest;
    }

    public void setAsyncTask(Future task) {
        asyncTask = task;
    }

    public ResponseResult getResult() {
        return result;
    }

    public synchronized void start() {
        started = true;
        ApiStat stat = null;
        if (SdkGlobalHolder.getInstance().isApiStatEnable()) {
            stat = new ApiStat();
            stat.setApiType(apiType);
            stat.setStart();
        }
        // A new ApiRequest is made on each call, so calling start twice restarts the timing.
        apiRequest = new ApiRequest(apiType, reqId, data, stat);
    }

    public synchronized void onTimeOut() {
        timedOut = true;
        if (asyncTask != null && !asyncTask.isDone()) {
            // cancel(true) interrupts the running worker; a task that has already finished is left
            // alone, so a late timeout only sets the flag.
            asyncTask.cancel(true);
        }
    }

    public synchronized void onResult(ResponseResult result) {
        this.result = result;
    }

    public synchronized void end() {
        ended = true;
        if (apiRequest != null && apiRequest.apiStat != null) {
            // Closes the timing begun in start; with stats off there is no stat to close.
            apiRequest.apiStat.setEnd();
        }
        asyncTask = null;
    }

    public synchronized boolean isTimedOut() {
        return timedOut;
    }

    /**
     * Unset fields keep Java defaults (0 for ids, type and timeout, null for data and callback);
     * build copies them, so later builder changes don't reach a built request.
     */
    public static class Builder {
        private int reqId;
        private int apiType;
        private String data;
        private int timeout;
        private CommApiCallBack callBack;

        public Builder reqId(int reqId) {
            this.reqId = reqId;
            return this;
        }

        public Builder apiType(int apiType) {
            this.apiType = apiType;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder withCallBack(CommApiCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public AwarenessAsyncRequest build() {
            return new AwarenessAsyncRequest(this);
        }
    }
}

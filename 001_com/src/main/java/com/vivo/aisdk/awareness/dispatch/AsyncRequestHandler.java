/*
 * Starts each async request's bridge call on a pooled FutureTask and arms a delayed timeout for
 * it. Whichever comes first wins: an end message (from a failed task, or from DragController
 * through onAsyncMsgCallBack) or the timeout. The winner removes the entry, finishes the request
 * and posts the callback to the main thread, and the loser finds no entry and only logs. After
 * each callback a release message is queued. The constructor registers this instance as a
 * DragController async listener, so replies reach it only once it has been built.
 */
package com.vivo.aisdk.awareness.dispatch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.vivo.aiengine.abilityhub.BridgeRequest;
import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.awareness.api.AwarenessAsyncRequest;
import com.vivo.aisdk.awareness.api.ResponseResult;
import com.vivo.aisdk.awareness.convert.RequestConverter;
import com.vivo.aisdk.awareness.api.ApiRequest;
import com.vivo.aisdk.awareness.utils.thread.DefaultThreadCachePool;
import com.vivo.aisdk.model.ApiStat;
import com.vivo.aisdk.support.LogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Runs every state change for async requests on one HandlerThread; mRequests maps request id to
 * its pending request from start until its reply or timeout.
 */
public final class AsyncRequestHandler implements Handler.Callback, DragController.AsyncMsgListener {

    private static final String TAG = "AwarenessAsyncReqHandler";
    /**
     * AwarenessFrame posts what = 1 straight to mHandler, so MSG_START must keep that value.
     */
    private static final int MSG_START = 1;
    private static final int MSG_TIMEOUT = 2;
    private static final int MSG_END = 3;
    private static final int MSG_RELEASE = 4;

    /**
     * Shared DragController whose bridgeClient sends every request and whose listener list feeds
     * onAsyncMsgCallBack.
     */
    private static final DragController sBridgeHolder = DragController.Holder.getInstance();
    /**
     * Every access in this class holds the lock on this array.
     */
    private final SparseArray<AwarenessAsyncRequest> mRequests = new SparseArray<>();
    /**
     * Public so that callers outside the class can post MSG_START to the handler thread directly.
     */
    public Handler mHandler;
    private HandlerThread mThread;

    public AsyncRequestHandler() {
        mThread = new HandlerThread("Awareness-RequestThread");
        // The thread must be started before getLooper, because an unstarted HandlerThread has no
        // looper to give the Handler.
        mThread.start();
        mHandler = new Handler(mThread.getLooper(), this);
        DragController bridge = sBridgeHolder;
        // Adding this instance to asyncMsgListeners is what links DragController replies to
        // onAsyncMsgCallBack, and the add is done under the list's lock.
        synchronized (bridge.asyncMsgListeners) {
            bridge.asyncMsgListeners.add(this);
        }
    }

    private void handle(AwarenessAsyncRequest request) {
        if (request == null || mHandler == null) {
            return;
        }
        LogUtils.i(TAG, "handle req id = " + request.getReqId());
        mHandler.obtainMessage(MSG_START, request).sendToTarget();
    }

    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_START: {
                if (message.obj instanceof AwarenessAsyncRequest) {
                    try {
                        AwarenessAsyncRequest request = (AwarenessAsyncRequest) message.obj;
                        request.start();
                        AsyncReqTask executeTask =
                                new AsyncReqTask(request.getApiRequest(), mHandler);
                        // Wrapping the Callable in a FutureTask lets the running task be stored on
                        // the request through setAsyncTask.
                        FutureTask futureTask = new FutureTask<>(executeTask);
                        DefaultThreadCachePool.getInstance().submit(futureTask);
                        request.setAsyncTask(futureTask);
                        synchronized (mRequests) {
                            // The task is already running, but any MSG_END it posts is handled on
                            // this same thread after this message ends, so the entry is always in
                            // place first.
                            mRequests.put(request.getReqId(), request);
                            // 超时消息
                            Message msg = new Message();
                            msg.what = MSG_TIMEOUT;
                            msg.obj = request;
                            // The request object itself is the message obj so MSG_END can cancel
                            // exactly this timeout. For example, with a 5000 ms timeout,
                            // MSG_TIMEOUT fires after about 5 s unless MSG_END for the same id
                            // arrives first.
                            mHandler.sendMessageDelayed(msg, request.getTimeOut());
                        }
                    } catch (Exception e) {
                        // An exception thrown before put leaves the request unregistered, and no
                        // callback is made for it.
                        LogUtils.e(TAG, "msg start error " + e);
                    }
                }
                break;
            }
            case MSG_TIMEOUT: {
                if (message.obj instanceof AwarenessAsyncRequest) {
                    // The lookup is by id, so a request already completed by MSG_END is not found
                    // and only gets logged.
                    int reqId = ((AwarenessAsyncRequest) message.obj).getReqId();
                    synchronized (mRequests) {
                        final AwarenessAsyncRequest request = mRequests.get(reqId);
                        if (request != null) {
                            // Removing the entry before building the result makes the timeout the
                            // single completion, and a later reply for this id is ignored.
                            mRequests.remove(reqId);
                            final ResponseResult result = new ResponseResult();
                            result.setType(request.getApiType());
                            result.setCode(81002);
                            result.setResponseId(reqId);
                            result.setMsg("request timeout, time=" + request.getTimeOut());
                            request.onTimeOut();
                            request.onResult(result);
                            request.end();
                            if (request.getApiRequest() != null) {
                                result.setApiStat(request.getApiRequest().apiStat);
                            }
                            // The callback runs on the main thread, so user code never runs on
                            // this handler thread.
                            SdkGlobalHolder.getInstance().getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (request.getCallBack() != null) {
                                            request.getCallBack().onCallBack(result);
                                            // Release is requested only after the callback has
                                            // run. The entry already left mRequests when the
                                            // timeout was handled, so a later reply is dropped.
                                            if (mHandler != null) {
                                                mHandler.obtainMessage(MSG_RELEASE,
                                                        request.getReqId()).sendToTarget();
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogUtils.e(TAG, "main thread callback error " + e);
                                    }
                                }
                            });

                        } else {
                            LogUtils.d(TAG, "MSG_TIMEOUT receive msg , but async req not in list "
                                    + "id = " + reqId);
                        }
                    }
                }
                break;
            }
            case MSG_END: {
                if (message.obj instanceof ResponseResult) {
                    final ResponseResult result = (ResponseResult) message.obj;
                    synchronized (mRequests) {
                        // Matching uses the result's responseId, so a reply with an unknown or
                        // already timed-out id falls to the warning branch.
                        final AwarenessAsyncRequest request = mRequests.get(result.getResponseId());
                        if (request != null) {
                            mRequests.remove(result.getResponseId());
                            // Cancels the pending timeout, matching the same request object that
                            // was set as its msg.obj.
                            mHandler.removeMessages(MSG_TIMEOUT, request);
                            request.onResult(result);
                            request.end();
                            if (request.getApiRequest() != null) {
                                result.setApiStat(request.getApiRequest().apiStat);
                            }
                            SdkGlobalHolder.getInstance().getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (request.getCallBack() != null) {
                                            request.getCallBack().onCallBack(result);
                                            // As with the timeout path, a release is queued only
                                            // when a callback existed and ran without throwing.
                                            if (mHandler != null) {
                                                mHandler.obtainMessage(MSG_RELEASE,
                                                        request.getReqId()).sendToTarget();
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogUtils.e(TAG, "main thread callback error " + e);
                                    }
                                }
                            });
                        } else {
                            LogUtils.w(TAG, "MSG_END receive msg , but async req not in list "
                                    + result.toSimpleString());
                        }
                    }
                }
                break;
            }
            case MSG_RELEASE: {
                if (message.obj instanceof Integer) {
                    // The obj is the Integer boxed from getReqId when MSG_RELEASE was sent.
                    int reqId = (int) message.obj;
                    synchronized (mRequests) {
                        // Entries already leave mRequests when the reply or timeout is handled,
                        // so this removal is normally a no-op.
                        mRequests.remove(reqId);
                        LogUtils.d(TAG, "MSG_RELEASE receive msg , not in list "+"id = "+
                                reqId);
                    }
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    public final void onAsyncMsgCallBack(ResponseResult result) {
        // This may be called from DragController's thread, so it only hands the result off and
        // touches no shared state here.
        if (result == null || mHandler == null) {
            return;
        }
        LogUtils.i(TAG, "onAsyncMsgCallBack response id = " + result.getResponseId());
        mHandler.obtainMessage(MSG_END, result).sendToTarget();
    }

    /**
     * Runs on a DefaultThreadCachePool thread and blocks there for the duration of the bridge
     * call.
     */
    static final class AsyncReqTask implements Callable {

        /**
         * Both fields are cleared after the first run, so a second call finds mRequest null and
         * returns null.
         */
        private Handler mHandler;
        private ApiRequest mRequest;

        public AsyncReqTask(ApiRequest request, Handler handler) {
            mRequest = request;
            mHandler = handler;
        }

        private ResponseResult execute() {
            ResponseResult result = null;
            try {
                // If the thread is interrupted, nothing is sent and null is returned without
                // posting MSG_END.
                if (mRequest != null && !Thread.currentThread().isInterrupted()) {
                    // Only type 6002 is executed. Any other type is logged, returns null and posts
                    // nothing, so such a request can only end by its timeout.
                    if (6002 != mRequest.apiType) {
                        LogUtils.w(TAG, "ASyncReqTask not support this api type req = "
                                + mRequest.toString());
                    } else {
                        ApiRequest apiRequest = mRequest;
                        if (apiRequest != null) {
                            BridgeRequest bridgeRequest = RequestConverter.toBridgeRequest(apiRequest);
                            ApiStat apiStat = apiRequest.apiStat;
                            if (apiStat != null) {
                                apiStat.setLocalIpcStart();
                            }
                            // If conversion yields no bridge request, a local 81001 result
                            // carrying the request id is built instead of calling the bridge.
                            if (bridgeRequest != null) {
                                // Blocks this pool thread until the bridge client returns.
                                result = sBridgeHolder.bridgeClient.requestSync(bridgeRequest);
                            } else {
                                result = new ResponseResult();
                                result.setType(6002);
                                result.setResponseId(apiRequest.reqId);
                                result.setCode(81001);
                                result.setMsg("params error, requestSync request is null");
                            }
                        }
                        // For an exception-free run, MSG_END is posted only for a null result
                        // (turned into 81000) or a non-200 code. A 200 result is not posted, so
                        // that request completes through onAsyncMsgCallBack or the timeout. A
                        // posted bridge result must carry the request id as its responseId to
                        // match an entry.
                        if (result == null) {
                            result = new ResponseResult();
                            result.setResponseId(mRequest.reqId);
                            result.setType(mRequest.apiType);
                            result.setCode(81000);
                            result.setMsg("unexception error, result is null");
                            if (mHandler != null) {
                                mHandler.obtainMessage(MSG_END, result).sendToTarget();
                            }
                        } else if (result.getCode() != 200) {
                            if (mHandler != null) {
                                mHandler.obtainMessage(MSG_END, result).sendToTarget();
                            }
                        }
                        return result;
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "AsyncReqTask exception e = " + e);
                result = new ResponseResult();
                result.setResponseId(mRequest.reqId);
                result.setType(mRequest.apiType);
                result.setCode(81000);
                result.setMsg("AsyncReqTask error " + e.getMessage());
                if (mHandler != null) {
                    mHandler.obtainMessage(MSG_END, result).sendToTarget();
                }
            } finally {
                // Drops both references so that a finished task keeps neither the request nor the
                // handler alive.
                mRequest = null;
                mHandler = null;
            }
            // Reached for an unsupported type, a null request, an interrupted thread, or after an
            // exception.
            LogUtils.i(TAG, "AsyncReqTask return null");
            return result;
        }


        @Override
        public Object call() {
            return execute();
        }
    }

}

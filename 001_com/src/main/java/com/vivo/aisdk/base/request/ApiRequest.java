/*
 * Base for one asynchronous SDK call that runs its steps on a request thread shared by all
 * requests and delivers at most one result to the caller's callback. start() queues a delayed
 * timeout message and a start message, and handleMessage then calls the subclass's onTimeout or
 * doWork on that thread. Subclasses report through notifyErrorCallback or a notifySuccessCallback
 * variant. These call the callback inline when the response handler uses the request thread's
 * looper, otherwise they post to it, and both paths then call notifyFinish. notifyFinish runs
 * once, drops pending messages and tells the finish listener, while checkContinue guards each step
 * against cancelled, callback-less or finished requests.
 */
package com.vivo.aisdk.base.request;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.response.ResponseEnvelope;
import com.vivo.aisdk.exception.AISdkInnerException;
import com.vivo.aisdk.model.ApiStat;
import com.vivo.aisdk.support.LogUtils;

import java.util.Map;
import java.util.UUID;

public abstract class ApiRequest implements Handler.Callback {

    protected static final int MSG_BASE = 0;
    /**
     * Message codes for mRequestHandler: start and extendTimeout send MSG_TIMEOUT with a delay,
     * and start sends MSG_START at once.
     */
    protected static final int MSG_TIMEOUT = MSG_BASE + 1;
    protected static final int MSG_START = MSG_BASE + 2;

    /**
     * 共用的request线程，不能做耗时操作
     */
    protected static final HandlerThread mRequestThread = new HandlerThread("AISdk-RequestThread");
    static {
        // Started once when the class loads, so every request's handler shares this looper.
        // Messages run one at a time here, so a slow doWork delays the start and timeout messages
        // of every other request.
        mRequestThread.start();
    }
    protected long mTimeout;
    protected Map<String, String> mParams;
    protected Map<String, Object> mMultiParams;
    protected int mApiType;
    protected String mLogTag;
    protected AISdkApiCallback mCallback;
    /**
     * callback的调用线程，默认为{@link SdkGlobalHolder#getMainHandler()}
     */
    protected Handler mResponseHandler;
    protected Handler mRequestHandler;
    protected IRequestFinish mFinishListener;
    /**
     * Set only by notifyFinish. Once it is true, checkContinue returns false and no further
     * callback is delivered.
     */
    protected boolean mHasFinish;
    protected String mRequestId;
    protected boolean mIsCancel = false;
    protected ApiStat mApiStat;
    protected long startTime;

    /**
     * builder see {@link ApiRequestBuilder#build()}
     */
    protected ApiRequest(ApiRequestBuilder builder) {
        mApiType = builder.mApiType;
        mResponseHandler = builder.mResponseHandler;
        mCallback = builder.mCallback;
        mRequestHandler = new Handler(mRequestThread.getLooper(), this);
        mTimeout = builder.mTimeout;
        mParams = builder.mParams;
        mMultiParams = builder.mMultiParams;
        // A requestId in the string params takes priority over one in the multi params. If neither
        // gives a non-empty value, a random UUID is used, so the id is never null or empty after
        // construction.
        if (mParams != null && mParams.containsKey("requestId")) {
            mRequestId = mParams.get("requestId");
        } else if (mMultiParams != null && mMultiParams.containsKey("requestId")) {
            mRequestId = (String) mMultiParams.get("requestId");
        }
        if (mRequestId == null || TextUtils.isEmpty(mRequestId)) {
            mRequestId = UUID.randomUUID().toString();
        }
        LogUtils.d(mLogTag, "request Timeout = " + mTimeout);
        mLogTag = getClass().getSimpleName();
        // Stats are collected only when they are enabled globally. Otherwise mApiStat stays null
        // and callbacks receive null from handleApiStatEnd.
        if (SdkGlobalHolder.getInstance().isApiStatEnable()) {
            mApiStat = new ApiStat();
            mApiStat.setApiType(mApiType);
            mApiStat.setStart();
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * A cancelled request or a missing callback both end through notifyFinish, so the finish
     * listener still hears of them. A request that has already finished just returns false without
     * finishing again.
     */
    protected boolean checkContinue() {
        if (isCancel()) {
            LogUtils.d(mLogTag, "the request has been cancel, return!");
            notifyFinish();
            return false;
        }
        if (mCallback == null) {
            LogUtils.d(mLogTag, "callback is null, return!");
            notifyFinish();
            return false;
        }
        if (mHasFinish) {
            LogUtils.d(mLogTag, "the request has finished, return!");
            return false;
        }
        return true;
    }

    protected abstract void notifyRequestCancel();

    protected abstract void doWork();

    /**
     * Replaces the pending timeout with one that fires mTimeout plus 10000 ms from now. With a
     * 10000 ms timeout, the new deadline is 20000 ms away. Does nothing once the request is
     * cancelled or finished.
     */
    protected void extendTimeout() {
        if (!checkContinue()) {
            return;
        }
        mRequestHandler.removeMessages(MSG_TIMEOUT);
        mRequestHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, mTimeout + (5 * 2000));
        LogUtils.d("try to extend timeout");
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case MSG_TIMEOUT:
                    onTimeout();
                    break;
                case MSG_START:
                    // A request that was cancelled or finished between start and this message
                    // never reaches doWork.
                    if (!checkContinue()) {
                        break;
                    }
                    doWork();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(mLogTag, "unexpected error = ", e);
            notifyErrorCallback(10000, "unexcepted Exception:" + e.toString());
        }
        return true;
    }

    protected abstract void onTimeout();

    public int getApiType() {
        return mApiType;
    }

    protected abstract void onFinish();

    /**
     * When the response handler already runs on the request thread, the callback is called inline.
     * Otherwise it is posted and checked again when it runs, because a cancel or another result
     * may have finished the request in between.
     */
    protected void notifyErrorCallback(final int errCode, final String message) {
        if (!checkContinue()) {
            return;
        }
        // The two branches call different onAiResult overloads, and only the posted one also
        // passes mRequestId.
        if (mResponseHandler.getLooper() == mRequestHandler.getLooper()) {
            mCallback.onAiResult(errCode, message, mApiType, handleApiStatEnd());
            notifyFinish();
        } else {
            LogUtils.i(mLogTag, "notifyErrorCallback api = " + mApiType + ", requestId = " + mRequestId + ", errCode = " + errCode + ", message = " + message);
            mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!checkContinue()) {
                        return;
                    }
                    mCallback.onAiResult(errCode, message, mApiType, handleApiStatEnd(), mRequestId);
                    notifyFinish();
                }
            });
        }
    }

    protected void notifySuccessCallback(final Bitmap response) {
        LogUtils.d(mLogTag, "notifySuccessCallback api = " + mApiType);
        if (!checkContinue()) {
            return;
        }
        // Same inline-or-post delivery as notifyErrorCallback, with code 200 and the bitmap as the
        // payload.
        if (mResponseHandler.getLooper() == mRequestThread.getLooper()) {
            mCallback.onAiResult(200, "success", mApiType, handleApiStatEnd(), response);
            notifyFinish();
        } else {
            LogUtils.d(mLogTag, "notifySuccessCallback api = " + mApiType);
            mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!checkContinue()) {
                        return;
                    }
                    mCallback.onAiResult(200, "success", mApiType, handleApiStatEnd(), response);
                    notifyFinish();
                }
            });
        }
    }

    /**
     * Wraps the byte array in a one-element Object array before it reaches the callback.
     */
    protected void notifySuccessCallback(final byte[] response) {
        if (!checkContinue()) {
            return;
        }
        if (mResponseHandler.getLooper() == mRequestThread.getLooper()) {
            mCallback.onAiResult(200, "success", mApiType, handleApiStatEnd(), new Object[]{response});
            notifyFinish();
        } else {
            LogUtils.d(mLogTag, "notifySuccessCallback api = " + mApiType);
            mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!checkContinue()) {
                        return;
                    }
                    mCallback.onAiResult(200, "success", mApiType, handleApiStatEnd(), new Object[]{response});
                    notifyFinish();
                }
            });
        }
    }

    /**
     * Puts the request id and the string into a ResponseEnvelope and delivers its toString form.
     * notifySuccessCallbackNoRequestId passes the string on unchanged instead.
     */
    protected void notifySuccessCallback(String s) {
        if (!checkContinue()) {
            return;
        }
        final ResponseEnvelope response = new ResponseEnvelope();
        response.setRequestId(mRequestId);
        response.setResult(s);
        if (mResponseHandler.getLooper() == mRequestThread.getLooper()) {
            mCallback.onAiResult(200, "success", mApiType, handleApiStatEnd(), response.toString());
            notifyFinish();
        } else {
            LogUtils.d(mLogTag, "notifySuccessCallback api = " + mApiType);
            mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!checkContinue()) {
                        return;
                    }
                    mCallback.onAiResult(200, "success", mApiType, handleApiStatEnd(), response.toString());
                    notifyFinish();
                }
            });
        }

    }

    protected void notifySuccessCallbackNoRequestId(final String resultJson) {
        if (!checkContinue()) {
            return;
        }
        if (mResponseHandler.getLooper() == mRequestThread.getLooper()) {
            mCallback.onAiResult(200, "success", mApiType, handleApiStatEnd(), resultJson);
            notifyFinish();
        } else {
            LogUtils.d(mLogTag, "notifySuccessCallback api = " + mApiType);
            mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!checkContinue()) {
                        return;
                    }
                    mCallback.onAiResult(200, "success", mApiType, handleApiStatEnd(), resultJson);
                    notifyFinish();
                }
            });
        }

    }

    /**
     * The timeout message is queued before MSG_START, and only when mTimeout is positive;
     * ApiRequestBuilder.build replaces a non-positive timeout with getDefaultTimeout(). A failure
     * while queuing is reported as error 11000 for AISdkInnerException and as 10000 for anything
     * else.
     */
    public void start() {
        try {
            if (!checkContinue()) {
                return;
            }
            if (mTimeout > 0) {
                mRequestHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, mTimeout);
            }
            mRequestHandler.sendEmptyMessage(MSG_START);
        } catch (AISdkInnerException e) {
            notifyErrorCallback(11000, e.toString());
        } catch (Exception e) {
            LogUtils.e(mLogTag, "request start unexcepted error: " + e);
            notifyErrorCallback(10000, "unexcepted error," + e.toString());
        }
    }

    /**
     * mHasFinish makes repeated calls harmless: onFinish and the listener run only the first time.
     * removeCallbacksAndMessages(null) drops any queued timeout or start message so it cannot fire
     * after the result.
     */
    protected void notifyFinish() {
        if (!mHasFinish) {
            mHasFinish = true;
            onFinish();
            mRequestHandler.removeCallbacksAndMessages(null);
            if (mFinishListener != null) {
                mFinishListener.onFinish(this);
            }
        }
    }


    /**
     * Stamps a new end time on each call and returns null when stats are disabled.
     */
    public ApiStat handleApiStatEnd() {
        if (mApiStat != null) {
            mApiStat.setEnd();
        }
        return mApiStat;
    }

    public void setFinishListener(IRequestFinish finishListener) {
        this.mFinishListener = finishListener;
    }

    public boolean isCancel() {
        return mIsCancel;
    }

    /**
     * Only sets the flag and informs the subclass. The request ends when a later checkContinue
     * call sees the flag and calls notifyFinish.
     */
    public void setCancel() {
        mIsCancel = true;
        notifyRequestCancel();
    }

    public interface IRequestFinish {
        void onFinish(ApiRequest request);
    }

    public String getRequestId() {
        return mRequestId;
    }

    /**
     * Replaces the id chosen in the constructor. The string success callback and the posted error
     * callback read the id when they deliver.
     */
    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public AISdkApiCallback getCallback() {
        return mCallback;
    }
}

/*
 * Wraps one scene API call so its result reaches an AISdkApiCallback on the main thread. The
 * Builder gathers the callback, payload, string API type, timeout, priority and an optional
 * parser. The constructor wraps them in an ApiRequest whose responses come back through
 * onApiResponse, which turns them into a code and payload. callback then finishes the request: it
 * notifies the IListener, sends one tracking event with start time, end time and any error code,
 * and posts the result unless the request was cancelled.
 */
package com.vivo.aisdk.scenesys.request;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.datatrack.DataTrackParams;
import com.vivo.aisdk.datatrack.DataTrackerHelper;
import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.scenesys.parser.DataParser;
import com.vivo.aisdk.scenesys.mapper.ApiTypeMapper;
import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.support.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneApiRequest {

    private static final String TAG = "SceneApiRequest";

    /**
     * Start time is set in the constructor; the error code is set in callback and the end time in
     * notifyFinish, just before the event is sent.
     */
    private final DataTrackParams.ApiRequestTrackEventParams mTrackParams;

    private AISdkApiCallback mCallback;
    private IListener mListener;
    private String mData;
    private String mApiType;
    /**
     * -1 means no numeric type was given, so getAisdkApiType derives one from mApiType.
     */
    private int mAisdkApiType = -1;
    private long mTimeout;
    private int mPriority;
    private boolean isCancel;
    private boolean isFinished;
    private DataParser mDataParser;
    private ApiRequest mRequest;

    private SceneApiRequest(Builder builder) {
        mCallback = builder.callback;
        mData = builder.data;
        mApiType = builder.apiType;
        mAisdkApiType = builder.aisdkApiType;
        mTimeout = builder.timeout;
        mPriority = builder.priority;
        mDataParser = builder.dataParser;
        // The inner request sends its response back here, so all result handling goes through
        // onApiResponse.
        mRequest = new ApiRequest(mData, mApiType, mTimeout, mPriority) {
            @Override
            public void onResponse(ApiResponse response) {
                onApiResponse(response);
            }
        };
        mTrackParams = new DataTrackParams.ApiRequestTrackEventParams();
        mTrackParams.setDataApiCode(mApiType);
        // Must run after mApiType and mAisdkApiType are assigned, because getAisdkApiType reads
        // both.
        mTrackParams.setApiType(getAisdkApiType());
        mTrackParams.setStartTime(System.currentTimeMillis());
    }

    ApiRequest getRequest() {
        return mRequest;
    }

    long getTimeout() {
        return mTimeout;
    }

    /**
     * Sets the flag on the inner request too; a result that arrives later is dropped in callback.
     */
    public void setCancel() {
        isCancel = true;
        mRequest.setCancel(true);
    }

    String getApiType() {
        return mApiType;
    }

    int getAisdkApiType() {
        // Example: if the builder never set aisdkApiType, the value is -1 and the type comes from
        // ApiTypeMapper.map(mApiType).
        return mAisdkApiType == -1 ? ApiTypeMapper.map(mApiType) : mAisdkApiType;
    }

    /**
     * True only while the request is neither cancelled nor already finished.
     */
    private boolean canContinue() {
        if (isCancel) {
            LogUtils.i(TAG, "isCancel is true, stop");
            return false;
        }
        if (isFinished) {
            LogUtils.i(TAG, "is finished, stop");
            return false;
        }
        return true;
    }

    void setListener(IListener listener) {
        this.mListener = listener;
    }

    /**
     * isFinished is set first, so later canContinue and run checks see the request as done. Each
     * call notifies the listener and sends a tracking event.
     */
    private void notifyFinish() {
        this.isFinished = true;
        if (mListener != null) {
            mListener.onFinished(this);
        }

        mTrackParams.setEndTime(System.currentTimeMillis());
        DataTrackerHelper.trackApiRequestEvent(mTrackParams.getMapParams());
    }

    /**
     * Maps the response to a code and data: null gives 404; a non-200 code passes through with the
     * message as data. For 200, invalid JSON or a null parser result gives 400, and otherwise the
     * parsed object, or the raw JSONObject when no parser is set.
     */
    void onApiResponse(ApiResponse response) {
        LogUtils.d("onApiResponse " + response);
        if (response != null) {
            if (response.getCode() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getData());
                    if (mDataParser != null) {
                        Object data = mDataParser.parse(jsonObject);
                        if (data != null) {
                            callback(response.getCode(), mApiType, data);
                        } else {
                            callback(400, mApiType, null);
                        }
                    } else {
                        callback(response.getCode(), mApiType, jsonObject);
                    }
                } catch (JSONException e) {
                    LogUtils.i(TAG, "onResponse, parse data error " + e.getMessage());
                    callback(400, mApiType, null);
                }
            } else {
                callback(response.getCode(), mApiType, response.getMsg());
            }
        } else {
            callback(404, mApiType, null);
        }
    }

    private void callback(int code, String apiType, Object data) {
        // Only non-200 codes are recorded, and this happens before the cancel check, so a
        // cancelled request still reports its error code.
        if (code != 200) {
            mTrackParams.setErrorCode(code);
        }

        // When cancelled or already finished, no result is delivered; notifyFinish runs only if it
        // has not run yet.
        if (!canContinue()) {
            if (!isFinished) {
                this.notifyFinish();
            }
            return;
        }

        // The request is finished before the post, so a cancel that arrives before the runnable
        // runs only stops delivery. isFinished is already true, so no second tracking event is
        // sent.
        this.notifyFinish();
        LogUtils.d(TAG, "notifyErrorCallback api = " + apiType + ", code = " + code);
        SdkGlobalHolder.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // setCancel may be called after the post, so cancellation is checked again on the
                // main thread.
                if (isCancel) {
                    LogUtils.i(TAG, "isCancel is true, stop");
                    if (!isFinished) {
                        notifyFinish();
                    }
                    return;
                }
                // data is the parsed object, a JSONObject, the error message or null, depending on
                // the path taken in onApiResponse.
                mCallback.onAiResult(code, getAisdkApiType(), null, data);
            }
        });
    }

    /**
     * Called from notifyFinish with the request that finished.
     */
    public interface IListener {
        void onFinished(SceneApiRequest request);
    }

    public static class Builder {
        /**
         * 10 seconds, in milliseconds.
         */
        private static final long DEFAULT_TIMEOUT = 10 * 1000;
        private AISdkApiCallback callback;
        private String data;
        private int aisdkApiType = -1;
        private String apiType;
        private long timeout = DEFAULT_TIMEOUT;
        private int priority;
        private DataParser dataParser;

        public Builder aisdkApiType(int aisdkApiType) {
            this.aisdkApiType = aisdkApiType;
            return this;
        }

        public Builder callback(AISdkApiCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder apiType(String apiType) {
            this.apiType = apiType;
            return this;
        }

        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder dataParser(DataParser dataParser) {
            this.dataParser = dataParser;
            return this;
        }

        /**
         * Only the callback is required. Other fields keep their defaults: aisdkApiType -1,
         * timeout 10000 ms, priority 0, and null data, apiType and parser.
         */
        public SceneApiRequest build() {
            if (callback == null) {
                throw new IllegalUseException("callback should not be null!!");
            }
            return new SceneApiRequest(this);
        }
    }
}

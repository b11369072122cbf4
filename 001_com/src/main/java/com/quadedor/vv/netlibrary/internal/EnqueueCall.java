/*
 * Bridges a caller's INetCallback to Connector.enqueue and re-delivers results on the main thread.
 * The constructor resolves the response class, taken from the URL or else the global default, and
 * records the callback's generic type as a string. execute uses that string to pick one of two
 * paths. The byte[] path forwards raw bytes. The common path requests text, then either hands a
 * String straight to a String-typed callback or decodes it into an IServerResponse off the main
 * thread and passes it to ObjectParserHelper.
 */
package com.quadedor.vv.netlibrary.internal;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.quadedor.vv.netlibrary.HttpGlobalConfig;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.IServerResponse;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

import com.quadedor.news.base.utils.ThreadUtils2;

import java.lang.reflect.Type;
import java.util.Map;

import page.PageManager;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EnqueueCall<T> {

    protected Class<? extends IServerResponse> mResponseClazz;
    protected UrlConfig mUrl;
    protected Object mInputParams;
    protected INetCallback mCallback;
    /**
     * Stays "" when there is no callback or its type cannot be resolved, which sends execute down
     * the common path.
     */
    protected String mCallbackType = "";

    private EnqueueCall(UrlConfig url, Object inputParams, INetCallback<T> cb) {
        mCallback = cb;
        mUrl = url;
        mInputParams = inputParams;
        mResponseClazz = url.getResponseType() != null ? url.getResponseType() : HttpGlobalConfig.getResponseType();
        if (cb != null) {
            Type type = GenericUtils.getObjectType(cb);
            if (type != null) {
                // byte[].class prints as "class [B", so it is normalised to "byte[]" for the
                // contains check in execute.
                mCallbackType = type == byte[].class ? "byte[]" : type.toString();
            }
        }
    }

    public static <T> EnqueueCall
            create(UrlConfig url, Object inputParams, INetCallback<T> cb) {
        return new EnqueueCall<T>(url, inputParams, cb);
    }

    private void executeForByteArray() {
        // Success and failure are posted to the main executor. onPreRequestParams is forwarded
        // directly on whichever thread Connector builds the request.
        Connector.get().enqueue(mUrl, mInputParams, new INetCallback<byte[]>() {

            @Override
            public void onFailure(final NetException exception) {
                ThreadUtils2.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFailure(exception);
                        }
                    }
                });
            }

            @Override
            public void onPreRequestParams(Map<String, String> map) {
                if (mCallback != null) {
                    mCallback.onPreRequestParams(map);
                }
            }

            @Override
            public void onSuccess(final NetResponse<byte[]> response) {
                ThreadUtils2.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(response);
                        }
                    }
                });
            }
        });
    }

    private void executeForCommon() {
        Connector.get().enqueue(mUrl, mInputParams, new INetCallback<String>() {

            @Override
            public void onFailure(final NetException exception) {
                // Logged on the delivering thread; the request-failure report runs on the main
                // thread after the caller's callback.
                NetLog.e("---------response data FAIL -------\n " + exception.getErrorMsg());
                ThreadUtils2.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFailure(exception);
                        }
                        PageManager.getInstance().reportRequestFailure(mUrl.getUrl(), exception.toString());
                    }
                });
            }

            @Override
            public void onPreRequestParams(Map<String, String> map) {
                if (mCallback != null) {
                    mCallback.onPreRequestParams(map);
                }
            }

            @Override
            public void onSuccess(final NetResponse<String> response) {
                // An exact match, so only a callback typed exactly as String receives the
                // undecoded text, always on the main thread.
                if (TextUtils.equals(mCallbackType, "java.lang.String")) {
                    ThreadUtils2.getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(response);
                            }
                        }
                    });

                } else {
                    // Decoding is kept off the main thread: if this runs there it moves to the
                    // background executor, otherwise it decodes inline on the current thread.
                    if (ThreadUtils2.isMainThread()) {
                        ThreadUtils2.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                IServerResponse serverResponse = JsonUtils.decode(response.getData(), mResponseClazz);
                                ObjectParserHelper.handle(mUrl, response, serverResponse, mCallback);
                            }
                        });
                    } else {
                        IServerResponse serverResponse = JsonUtils.decode(response.getData(), mResponseClazz);
                        ObjectParserHelper.handle(mUrl, response, serverResponse, mCallback);
                    }
                }
            }
        });
    }


    public void execute() {
        // Without a URL nothing is sent and the callback is never invoked.
        if (mUrl == null) {
            return;
        }

        // Any callback type string containing "byte[]" takes the raw-bytes path; everything else,
        // including an unresolved type, goes to the common path.
        if (mCallbackType.contains("byte[]")) {
            executeForByteArray();
        } else {
            executeForCommon();
        }
    }
}

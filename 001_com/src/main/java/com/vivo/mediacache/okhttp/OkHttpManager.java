/*
 * Singleton that turns a stored NetworkConfig and IHttpListener into OkHttp clients and
 * HttpRequestControl objects. initConfig must run before createOkHttpClient, because that method
 * dereferences the stored config. getResponseBody chains control creation, connect and optional
 * callback notification, then returns the control's input stream.
 */
package com.vivo.mediacache.okhttp;

import com.vivo.mediacache.exception.CustomException;
import com.vivo.mediacache.listener.ResponseCallback;
import com.vivo.network.okhttp3.OkHttpClient;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class OkHttpManager {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile OkHttpManager sInstance = null;
    private static final String TAG = "OkHttpManager";
    private IHttpListener mHttpListener;
    private NetworkConfig mNetworkConfig;

    private OkHttpManager() {

    }

    public static OkHttpManager getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (sInstance == null) {
                    sInstance = new OkHttpManager();
                }
            }
        }
        return sInstance;
    }

    public OkHttpClient createOkHttpClient(String key) {
        return OkHttpClientFactory.createClient(key, mHttpListener,
                mNetworkConfig.getReadTimeOut(),
                mNetworkConfig.getConnTimeOut(),
                mNetworkConfig.supportHttp2(),
                mNetworkConfig.supportProxy(),
                mNetworkConfig.ignoreCert(),
                mNetworkConfig.getPingInterval(),
                mNetworkConfig.getStreamWindowSize()
        );
    }

    public HttpRequestControl createOkHttpControl(String url, HashMap<String, String> headers,
                                                  boolean byPass, Map<String, Object> extraMap) {
        return new HttpRequestControl(url, headers, byPass,
                mHttpListener, mNetworkConfig, extraMap);
    }

    public InputStream getResponseBody(String url, HashMap<String, String> headers, ResponseCallback
            responseCallback) throws CustomException {

        // Uses byPass false and no extra map. CustomException is declared here and propagates from
        // the control's calls rather than being caught.
        HttpRequestControl http = createOkHttpControl(url, headers, false, null);
        http.connect();
        // The callback object is only tested for null and is not passed on; notifyCallback runs on
        // the control, which received the listener at creation.
        if (responseCallback != null) {
            http.notifyCallback();
        }
        return http.getInputStream();
    }

    /**
     * Replacing the config affects only clients and controls created afterwards, since existing
     * controls keep the reference they were given.
     */
    public void initConfig(NetworkConfig networkConfig, IHttpListener httpListener) {
        mNetworkConfig = networkConfig;
        mHttpListener = httpListener;
    }


}

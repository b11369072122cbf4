/*
 * Posts JSON bodies over HTTP through a lazily created singleton that owns one OkHttpClient and a
 * background Handler thread. postJson builds the request and enqueues it asynchronously.
 * Responses, successful or not, go through notifyResult, which posts the callback onto the Handler
 * thread; network failures instead call the callback directly on OkHttp's callback thread. If the
 * client cannot be built, the request is dropped and no callback runs.
 */
package network3;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import app.device.RequestCallback2;
import app.logging.LogUtils2;

public class OkHttpHelper {

    private Handler handler;//在独立线程中分发回调
    private static volatile OkHttpHelper instance;//单例模式
    /**
     * Static and rebuilt by every constructor call; it is set to null if building throws, and
     * postJson then tries again before each request.
     */
    private static OkHttpClient httpClient;
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    public static int successCode=0;
    public static int failCode=-1;
    //创建HandlerThread线程
    public OkHttpHelper() {
        // Each construction starts its own thread, which getInstance limits to a single one.
        HandlerThread thread = new HandlerThread("RailwayOkHttpClient");
        thread.start();
        handler = new Handler(thread.getLooper());
        initClient();
    }


    /**
     * Double-checked locking; the volatile field ensures other threads see a fully built instance.
     */
    public static OkHttpHelper getInstance() {
        if (instance == null) {
            synchronized (OkHttpHelper.class) {
                if (instance == null) {
                    instance = new OkHttpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 10-second read and connect timeouts, with no automatic retry when a connection fails.
     */
    private void initClient() {
        try {
            httpClient = new OkHttpClient.Builder()
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(false)
                    .build();
        } catch (Exception e) {
            httpClient = null;
        }
    }

    /**
     * Logs first, then drops the result if there is no callback; otherwise isSuccess chooses
     * onSuccess or onFailed, run on the Handler thread.
     */
    private void notifyResult(RequestCallback2 callback, final boolean isSuccess, final int code, final String content) {
        LogUtils2.debug("OkHttpHelper","postParams callback: "+callback+"isSuccess : "+isSuccess +"code : "+code+"content : "+content);
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    callback.onSuccess(code, content);
                } else {
                    callback.onFailed(code, content);
                }
            }
        });
    }


    public void postJson(String url, JSONObject params, final RequestCallback2 callback) {
        if (httpClient == null) {
            initClient();
        }
        if (httpClient == null) {
            return;
        }
        // A null params object sends an empty body rather than failing.
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, params != null ? params.toString() : "");
        LogUtils2.debug("OkHttpHelper","params: "+ params);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("Accept", "application/json")
                .addHeader("Connection", "close")
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils2.debug("OkHttpHelper","onFailure callback: "+callback);
                if (callback != null) {
                    // Uses failCode with the exception text and skips notifyResult, so this path
                    // runs on OkHttp's thread, not the Handler thread.
                    callback.onFailed(failCode, e.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtils2.debug("OkHttpHelper","onResponse response: "+response);
                if (response == null) {
                    notifyResult(callback, false, -1, "");
                } else {
                    // Only 2xx codes count as success; a 404, for example, still delivers its
                    // body, as onFailed(404, body).
                    boolean isSuccess = response.isSuccessful();
                    String responseContent = "";
                    if (response.body() != null) {
                        // string() reads the whole body into memory; an IOException here is thrown
                        // out of onResponse, and the callback is not called.
                        responseContent = response.body().string();
                    }
                    notifyResult(callback, isSuccess, response.code(), responseContent);
                }
            }
        });
    }
}

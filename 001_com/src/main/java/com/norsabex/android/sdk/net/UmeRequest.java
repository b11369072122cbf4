/*
 * Sends the SDK's server requests through one shared OkHttp client wrapped in Retrofit, and
 * reports results to listener callbacks. `init` must run first: it sets the static application,
 * base URL, rcver and appId from manifest metadata, loads the native library and opens the MMKV
 * stores. Each request is wrapped in a `C2sBody` envelope and passed through `UmeJni.sub_0515`
 * before it is sent. Every public request method first makes sure a pcuuid exists, calling
 * `install` and re-entering itself from the install callback if needed. Card queries also need a
 * cached bind status of 1. Shared state lives in static fields and MMKV: the pcuuid under
 * "rcuuid", the bind status under KEY_BIND_STATUS, and the last card result for each openId; limit
 * info from responses is fed back into `ClientLimitHelper`.
 */
package com.norsabex.android.sdk.net;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.norsabex.android.sdk.net.entity.c2s.C2sBody;
import com.norsabex.android.sdk.net.entity.c2s.C2sCard;
import com.norsabex.android.sdk.net.entity.c2s.C2sInstall;
import com.norsabex.android.sdk.net.entity.c2s.C2sUserBind;
import com.norsabex.android.sdk.net.entity.c2s.C2sUserMobileInfo;
import com.norsabex.android.sdk.net.entity.s2c.DownLoadInfoResponse;
import com.norsabex.android.sdk.net.entity.s2c.MobileBindingStatus;
import com.norsabex.android.sdk.net.entity.s2c.MobileUnbindingResult;
import com.norsabex.android.sdk.net.entity.s2c.S2cDownloadInfo;
import com.norsabex.android.sdk.net.entity.s2c.S2cInstallModel;
import com.norsabex.android.sdk.net.entity.s2c.S2cMobileBindingStatusWithLimit;
import com.norsabex.android.sdk.net.entity.s2c.S2cMobileUnbindingResultWithLimit;
import com.norsabex.android.sdk.net.entity.s2c.S2cUserBind;
import com.norsabex.android.sdk.net.entity.s2c.S2cUserBindWithLimit;
import com.norsabex.android.sdk.net.utils.MMKVWrapper;
import com.norsabex.android.sdk.net.utils.SentryObserverHelper;
import com.norsabex.android.sdk.net.utils.UmeLog;

import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import app.process.ProcessNames;

/**
 * Lazy singleton whose request methods share static configuration set by `init`; instance state is
 * limited to the HTTP client, the last Retrofit, the init flag and the last install response.
 */
public class UmeRequest {

    /**
     * Body of the most recent install response, assigned in the install `onResponse` callback
     * before it is checked for null.
     */
    public CommonResponse cr;
    /**
     * Gates the network branch of `install`. It is set by `setInit` or by the `SentryObserver`
     * registered in `install`; while it is false, `install` only registers that observer.
     */
    private boolean init;
    private static final String CLOUD = "cloud";
    private static final String DEV = "dev";
    private static final String GRAY = "gray";
    /**
     * Lenient Gson used only to serialize the `C2sBody` envelope in `getRequestBody`; responses
     * are parsed by the Retrofit `GsonConverterFactory` or by `Convert` instead.
     */
    private static final Gson gson = new GsonBuilder().setLenient().create();
    /**
     * Base URL read from manifest metadata in `init`. It stays null until then, and `getRetrofit`
     * hands it to `Retrofit.Builder.baseUrl`, which rejects null.
     */
    private static String requestUrl;

    /**
     * Built once by `getHttpClient` and reused by every Retrofit instance that `getRetrofit`
     * creates.
     */
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;
    /**
     * Volatile so the double-checked locking in `getInstance` publishes a fully constructed
     * instance to other threads.
     */
    private static volatile UmeRequest request;
    /**
     * Version string from metadata. The interceptor sends it as the "rcver" header on every
     * request, and `init` stores it in MMKV as "UmeSdkVersionNew".
     */
    private static String rcver;
    /**
     * Set through `setRckey`; `install` copies whatever value is current into the rmobtype field
     * of the install request.
     */
    private static String rckey;
    /**
     * Empty means no install has completed. `install` fills it from the MMKV "rcuuid" entry or
     * from the install response, and `getRequestBody` attaches it only when it is non-empty.
     */
    private static String pcuuid = "";
    private static final String TAG = "UmeRequest";
    private static String openId;
    private static String appId;
    private static Application app;
    /**
     * Bind status stored in the default MMKV instance: 1 means bound, 0 means not bound, and the
     * missing default of -1 means never queried, which makes `isBindStatus` ask the server.
     */
    private static final String BIND_STATUS = "KEY_BIND_STATUS";
    /**
     * Prefix for per-openId history keys; the openId is appended directly with no separator.
     */
    private static final String HISTORY_DATA = "KEY_HISTORY_DATA";
    private static final String RCUUID = "rcuuid";
    private static final int BIND_STATUS_FALSE = 0;
    private static final int BIND_STATUS_TRUE = 1;
    private static final int BIND_STATUS_NO_TAG = -1;
    /**
     * The six metadata keys below come in URL/version pairs, and `init` picks one pair according
     * to the env argument.
     */
    private static final String GRAY_URL = "GRAY_URL";
    private static final String DEV_URL = "DEV_URL";
    private static final String CLOUD_URL = "CLOUD_URL";
    private static final String GRAY_VERSION = "GRAY_VERSION";
    private static final String DEV_VERSION = "DEV_VERSION";
    private static final String CLOUD_VERSION = "CLOUD_VERSION";


    /**
     * Metadata key for the build time that `init` logs; "unknown" is logged when the key is
     * absent.
     */
    private static final String BUILD_TIME = "BUILD_TIME";

    /**
     * Private so the only instance is the one `getInstance` creates.
     */
    private UmeRequest() {
    }


    /**
     * Should be called before `install` runs its network branch, since that branch reads rckey
     * when it builds the request.
     */
    public static void setRckey(final String rckey) {
        UmeRequest.rckey = rckey;
    }

    public static Application getApp() {
        return app;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * Registered as a network interceptor, so it sees each request exactly as sent and each
     * response before OkHttp's transparent decompression. `addHeader` throws on a null value, so
     * rcver must have been resolved by `init` before any call.
     */
    private Interceptor getCommonInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Removing Accept-Encoding here means the server is not asked for gzip, so the
                // body peeked for the log below arrives as readable text.
                Request original = chain.request();
                Request request = original
                        .newBuilder()
                        .addHeader("rcver", rcver)
                        .removeHeader("Accept-Encoding")
                        .build();
                // `nanoTime` values are used only as a difference. For example, t2 - t1 =
                // 250,000,000 ns divided by 1e6 gives the logged "250.0ms".
                long t1 = System.nanoTime();
                UmeLog.d(TAG, String.format("发送请求: [%s] on %s%n%s",
                        request.url(), chain.connection(), request.headers()));

                Response response = chain.proceed(request);

                // `peekBody` copies up to 1 MB without consuming the stream, so callers still read
                // the complete body; longer bodies appear truncated in the log only.
                long t2 = System.nanoTime();
                // 最多读取1M的响应数据用于日志
                ResponseBody responseBody = response.peekBody(1024 * 1024);
                UmeLog.d(TAG, String.format("接收响应: [%s] %n返回json: %s %n接口响应时间: %.1fms%n%s",
                        response.request().url(), responseBody.string(),
                        (t2 - t1) / 1e6d, response.headers()));

                return response;
            }
        };
    }

    /**
     * Not synchronized, so two threads calling it at the same moment can each build a client;
     * afterwards the stored one is returned.
     */
    private OkHttpClient getHttpClient() {
        if (null == okHttpClient) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // When the platform trust manager cannot be obtained, no custom socket factory is set
            // and OkHttp's default TLS setup is kept. Otherwise `UmeSSocketFactory` is paired with
            // the platform default trust manager.
            if (getX509TrustManager() != null) {
                builder.sslSocketFactory(new UmeSSocketFactory(), getX509TrustManager());
            }

            // Connect, read and write timeouts are each 60 seconds. `networkInterceptors()`
            // returns the builder's live list, so adding to it registers the interceptor.
            builder.connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .networkInterceptors().add(getCommonInterceptor());
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /**
     * Double-checked locking: the unsynchronized first check avoids taking the lock once the
     * instance exists.
     */
    public static UmeRequest getInstance() {
        if (request == null) {
            synchronized (UmeRequest.class) {
                if (request == null) {
                    request = new UmeRequest();
                }
            }
        }
        return request;
    }

    public static String getRcver() {
        return rcver;
    }


    /**
     * Builds the wire body for every request that goes through the envelope. The params object is
     * nested in a `C2sBody` with the rpid and rpver, the envelope is serialized with the lenient
     * Gson, and the JSON is passed through the native `sub_0515` call. The returned string is sent
     * as UTF-8 bytes with an octet-stream media type.
     */
    private RequestBody getRequestBody(Object o, String rpid, String rpver) throws UnsupportedEncodingException {
        C2sBody c2sBody = new C2sBody();
        c2sBody.setRparams(o);
        c2sBody.setRpid(rpid);
        c2sBody.setRpver(rpver);
        // During the first install pcuuid is still empty, so the envelope goes out without rcuuid.
        if (!TextUtils.isEmpty(pcuuid)) {
            c2sBody.setRcuuid(pcuuid);
        }
        // Logs the plain params before the envelope is built and passed to the native call.
        UmeLog.d(TAG, Convert.toJson(o));

        String data = gson.toJson(c2sBody);

        // The native call needs the application set by `init`; its return value replaces the JSON
        // as the body text.
        data = UmeJni.sub_0515(app, data);
        MediaType mediaType = MediaType.get("application/octet-stream");
        return RequestBody.create(mediaType, data.getBytes("UTF-8"));
    }

    public static String getRequestUrl() {
        return requestUrl;
    }

    /**
     * Initializing the factory with a null KeyStore selects the platform's default trusted CAs.
     * Anything other than exactly one `X509TrustManager` is treated as an error, which is logged
     * and turned into null so that `getHttpClient` falls back to OkHttp defaults.
     */
    private X509TrustManager getX509TrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (Exception e) {
            UmeLog.e(TAG, e.getMessage());
            return null;
        }
    }


    /**
     * Must complete before any request method. env "cloud" and "gray" select their metadata pairs,
     * and any other value, null included, selects the dev pair. Every failure is rethrown wrapped
     * in `RuntimeException`: missing application meta-data (metaData is null), an empty appId, a
     * missing umejni library, or an MMKV failure.
     */
    public static void init(Application app, String appId, String openId, String env, boolean useMMKV) {
        try {
            UmeRequest.app = app;
            ApplicationInfo appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            UmeLog.init(CLOUD, env);
            if (CLOUD.equals(env)) {
                UmeRequest.requestUrl = appInfo.metaData.getString(CLOUD_URL);
                rcver = appInfo.metaData.getString(CLOUD_VERSION);
            } else if (GRAY.equals(env)) {
                UmeRequest.requestUrl = appInfo.metaData.getString(GRAY_URL);
                rcver = appInfo.metaData.getString(GRAY_VERSION);
            } else {
                UmeRequest.requestUrl = appInfo.metaData.getString(DEV_URL);
                rcver = appInfo.metaData.getString(DEV_VERSION);
            }

            // appId is validated only after the URL and rcver are already stored, so a rejected
            // call still leaves those fields set.
            if (TextUtils.isEmpty(appId)) {
                throw new IllegalArgumentException("Illegal parameter appId");
            } else {
                UmeRequest.appId = appId;
            }
            UmeRequest.openId = openId;
            // Loaded after the config fields are set; `UnsatisfiedLinkError` is an Error rather
            // than an Exception, which is why the catch lists it separately.
            System.loadLibrary("umejni");

            // Opens the MMKV stores every later `MMKVWrapper` call depends on, and records the
            // current rcver in the multi-process instance.
            MMKVWrapper.init(app, "UmeMmkv", useMMKV);
            MMKVWrapper.getMultiInstance().putString("UmeSdkVersionNew", rcver);

            // Logging only. For process "com.x:push" in package "com.x", removing the package name
            // leaves ":push", so the log reads "ume init:push"; the main process logs "ume init
            // main".
            String processName = ProcessNames.getProcessName();
            String mainProcessName = app.getPackageName();
            if (!TextUtils.isEmpty(processName) && !TextUtils.isEmpty(mainProcessName)) {
                boolean isMain = TextUtils.equals(processName, app.getPackageName());
                UmeLog.i(TAG, isMain ? "ume init main" : "ume init" + processName.replace(mainProcessName, ""));
            }

            String buildTime = appInfo.metaData.getString(BUILD_TIME, "unknown");
            UmeLog.i(TAG, "ume sdk build time: " + buildTime);

        } catch (Exception | UnsatisfiedLinkError e) {
            // without the umejni library the init fails like any other init error (the caller reports it)
            throw new RuntimeException(e);
        }
    }

    /**
     * Decides from the cached bind status whether a card query may go ahead. With no cached value
     * (-1), it starts an async server query when a listener is given and returns false; the
     * listener later gets the server's answer, and callers retry from it. A cached 0 calls the
     * listener at once with code -2. Only a cached 1 returns true, and any other stored value
     * returns false without a callback.
     */
    private boolean isBindStatus(String openId, String mobileSource, OnCheckUserBindListener checkResultListener) {
        int bindStatus = MMKVWrapper.getDefault().getInt(BIND_STATUS, BIND_STATUS_NO_TAG);
        if (bindStatus == BIND_STATUS_NO_TAG) {
            if (null != checkResultListener) {
                UmeRequestListener<MobileBindingStatus> bindStatusUmeRequestListener = new UmeRequestListener<MobileBindingStatus>() {
                    @Override
                    public void onRequestSuccess(MobileBindingStatus responseData) {
                        // A null server payload is reported as not bound with code -1, which
                        // separates it from the cached-false code -2 below.
                        if (null == responseData) {
                            checkResultListener.onFinish(false, "用户未绑定", -1);
                        } else {
                            checkResultListener.onFinish(responseData.isResult(), responseData.getErrMsg(), responseData.getErrCode());
                        }
                    }

                    @Override
                    public void onRequestError(String errorMessage, long errorCode) {
                        checkResultListener.onFinish(false, errorMessage, errorCode);
                    }
                };
                queryUserBindStatus(openId, mobileSource, bindStatusUmeRequestListener);
            }
            return false;
        } else if (bindStatus == BIND_STATUS_FALSE) {
            if (null != checkResultListener) {
                checkResultListener.onFinish(false, "用户未绑定", -2);
            }
            return false;
        } else {
            return bindStatus == BIND_STATUS_TRUE;
        }

    }

    /**
     * Reads `FLAG_DEBUGGABLE` from the application info. Before `init`, app is null, and the
     * thrown exception is caught so the result is false.
     */
    private static boolean isDebug() {
        try {
            if (app == null) throw new NullPointerException("must init first.");
            return (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Parses a raw OkHttp response into a `CommonResponse`. `request(Long.MAX_VALUE)` pulls the
     * whole body into the source buffer. Reading a clone of that buffer for the log leaves the
     * original bytes unread, so `charStream` can still parse the full body. Any exception is
     * logged and returned as null.
     */
    private CommonResponse parseParameterizedType(Response response) {
        try {

            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            Buffer clone = buffer.clone();
            String content = clone.readString(Charset.forName("UTF-8"));
            UmeLog.d("Origin_response", "<<" + response.request().toString() + ">>" + content);

            Reader charStream = responseBody.charStream();
            final CommonResponse commonResponse = Convert.fromJson(new JsonReader(charStream), CommonResponse.class);

            response.close();
            return commonResponse;
        } catch (Exception e) {
            UmeLog.e(TAG, e.getMessage());
            return null;
        }

    }


    /**
     * Key example: openId "u1" becomes "KEY_HISTORY_DATAu1". The value goes to the multi-process
     * store, which is where `getHistory` reads it.
     */
    private void saveFlightData(String openId, String data) {
        MMKVWrapper.getMultiInstance().putString(HISTORY_DATA + openId, data);
    }

    /**
     * Only a cached status of 1 reaches the server. Status 0 or unknown (-1) is answered locally
     * with an unbound `MobileUnbindingResult` and no request. The limit check comes first, so an
     * over-limit client gets -2 even when not bound. The recursive call after install repeats the
     * limit and status checks.
     */
    public void doUserUnbind(String openId, String mobileSource, UmeRequestListener requestListener) {
        if (ClientLimitHelper.getInstance().isLimit()) {
            if (requestListener != null) {
                requestListener.onRequestError("Over limit!", -2);
            }
            return;
        }

        int bindStatus = MMKVWrapper.getDefault().getInt(BIND_STATUS, BIND_STATUS_NO_TAG);
        if (bindStatus != BIND_STATUS_TRUE) {
            if (requestListener != null) {
                MobileUnbindingResult mobileUnbindingResult = new MobileUnbindingResult();
                mobileUnbindingResult.unBind();
                requestListener.onRequestSuccess(mobileUnbindingResult);
            }
            return;
        }
        try {
            // Without a pcuuid the unbind waits for `install` and then re-enters this method; the
            // request is sent only on that second pass.
            if (TextUtils.isEmpty(pcuuid)) {
                install(openId, new OnInstallListener() {
                    @Override
                    public void onFinish(boolean success, String msg, long errorCode) {
                        if (success) {
                            doUserUnbind(openId, mobileSource, requestListener);
                        } else {
                            if (requestListener != null) {
                                requestListener.onRequestError(msg, errorCode);
                            }
                        }
                    }
                }, null);
            } else {
                C2sUserMobileInfo c2sUserMobileInfo = new C2sUserMobileInfo();
                c2sUserMobileInfo.setOpenId(openId);
                c2sUserMobileInfo.setMobileSource(mobileSource);
                Retrofit retrofit = getRetrofit();
                ApiService service = retrofit.create(ApiService.class);
                // "9330202" is sent as the envelope's rpid, with rpver "1.0".
                service.doUserUnbind(getRequestBody(c2sUserMobileInfo, "9330202", "1.0")).enqueue(new BaseCallback<S2cMobileUnbindingResultWithLimit>() {

                    @Override
                    void onRequestSuccess(S2cMobileUnbindingResultWithLimit data) {
                        if (data == null) {
                            if (requestListener != null) {
                                requestListener.onRequestError("data is null", 0);
                            }
                        } else {
                            // After a non-null reply, the limit info is refreshed and the cached
                            // status is set to 0, so later card queries stop at `isBindStatus`
                            // with code -2.
                            ClientLimitHelper.getInstance().updateLimitInfo(data.getLimitInfo());
                            MMKVWrapper.getDefault().putInt(BIND_STATUS, BIND_STATUS_FALSE);
                            if (requestListener != null) {
                                requestListener.onRequestSuccess(data.convertToMobileUnbindingResult());
                            }
                        }
                    }

                    @Override
                    void onRequestError(String errorMessage, int errorCode) {
                        if (requestListener != null) {
                            requestListener.onRequestError(errorMessage, errorCode);
                        }

                    }
                });
            }

        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the stored card JSON only when a pcuuid exists, openId is non-empty and the cached
     * bind status is 1; otherwise it returns "". The literal -1 default matches
     * BIND_STATUS_NO_TAG.
     */
    public String getHistory(String openId) {
        if (TextUtils.isEmpty(pcuuid)) {
            return "";
        }
        if (TextUtils.isEmpty(openId)) {
            return "";
        }
        if (MMKVWrapper.getDefault().getInt(BIND_STATUS, -1) != BIND_STATUS_TRUE) {
            return "";
        }
        return MMKVWrapper.getMultiInstance().getString(HISTORY_DATA + openId, "");
    }

    /**
     * Builds a new Retrofit on every call, sharing the one OkHttp client, and overwrites the field
     * each time. Responses use the default Gson converter, not the lenient instance, and the
     * RxJava3 adapter is registered although the calls here use `enqueue`.
     */
    public Retrofit getRetrofit() {
        retrofit = new Retrofit.Builder()
                .client(getHttpClient())
                .baseUrl(requestUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        return retrofit;
    }

    /**
     * Ensures a pcuuid, in three branches. A stored pcuuid is cached and reported through
     * initListener only, and installListener is not called on that branch. When observers exist
     * and init is true, device info is posted and the returned pcuuid is saved. Otherwise an
     * observer is registered that sets init and calls `install` again once it finishes.
     */
    public void install(String openId, OnInstallListener installListener, IUmeSdkInitListener initListener) {
        // Reloads from the multi-process store, so a pcuuid saved by an earlier run or by another
        // process is reused without a request.
        pcuuid = MMKVWrapper.getMultiInstance().getString(RCUUID, "");
        if (!TextUtils.isEmpty(pcuuid)) {
            UmeJni.sub_0515(app, "install");
            if (null != initListener) {
                initListener.onFinish(true, "init success！");
            }
            return;
        }
        // The network branch needs both a non-empty observer collection from
        // `SentryObserverHelper` and the init flag; if either is missing, control goes to the
        // observer-registration branch.
        if (!SentryObserverHelper.getInstance().getObserver().isEmpty() && init) {
            if (ClientLimitHelper.getInstance().isLimit()) {
                if (null != initListener) {
                    initListener.onFinish(false, "Over limit!");
                }
                return;
            }
            try {

                C2sInstall installModel = new C2sInstall();
                installModel.setOpenId(openId);
                if (null != android.os.Build.MODEL) {
                    installModel.setRmobtype(android.os.Build.MODEL);
                }
                installModel.setBrand(android.os.Build.BRAND);
                installModel.setManufacturer(android.os.Build.MANUFACTURER);
                installModel.setProduct(android.os.Build.PRODUCT);
                DisplayMetrics dm = app.getResources().getDisplayMetrics();
                // screen and rscreen both carry the width in pixels, and the height goes
                // separately in screenHeight.
                installModel.setScreen(dm.widthPixels + "");
                installModel.setRscreen(dm.widthPixels + "");
                installModel.setScreenHeight(dm.heightPixels + "");
                installModel.setOstype(Build.VERSION.RELEASE);
                installModel.setMobileType("Android");
                // rmobtype is set a second time here, so the value sent is rckey rather than
                // `Build.MODEL`.
                installModel.setRmobtype(rckey);
                installModel.setRdevicetoken(app.getPackageName());
                if (!TextUtils.isEmpty(pcuuid)) {
                    installModel.setRcuuid(pcuuid);
                }

                Retrofit retrofit = getRetrofit();
                ApiService service = retrofit.create(ApiService.class);
                // Uses a plain Retrofit Callback rather than `BaseCallback` because it needs the
                // presp error code and message. "1010001" is the rpid sent with rpver "1.0".
                service.post(getRequestBody(installModel, "1010001", "1.0")).enqueue(new Callback<CommonResponse<Map>>() {
                    @Override
                    public void onFailure(Call<CommonResponse<Map>> call, Throwable t) {
                        if (null != installListener) {
                            installListener.onFinish(false, "安装协议调用失败", -3);
                        }
                    }

                    @Override
                    public void onResponse(Call<CommonResponse<Map>> call, retrofit2.Response<CommonResponse<Map>> response) {
                        // Error codes reported to installListener: -6 for a missing body, -5 for a
                        // missing presp, the server's perrcode when pdata is absent, and -3 for
                        // transport failure.
                        cr = response.body();
                        if (null == cr) {
                            if (null != installListener) {
                                installListener.onFinish(false, "服务异常", -6);
                            }
                            return;
                        }
                        Map pdata;
                        Presp presp = cr.presp;
                        if (presp == null) {
                            if (null != installListener) {
                                installListener.onFinish(false, "数据异常", -5);
                            }
                            return;
                        } else if (presp.pdata != null) {
                            pdata = (Map) cr.presp.pdata;
                        } else {
                            int perrcode = presp.perrcode;
                            String perrmsg = presp.perrmsg;
                            if (null != installListener) {
                                installListener.onFinish(false, perrmsg, perrcode);
                            }
                            return;
                        }
                        // A malformed limitInfo is ignored here so it cannot block saving the
                        // pcuuid.
                        try {
                            Object limitInfo = pdata.get("limitInfo");
                            if (null != limitInfo) {
                                ClientLimitHelper.getInstance().updateLimitInfo(Convert.toJson(limitInfo));
                            }
                        } catch (Exception ignored) {
                        }
                        // limitInfo is removed before the remaining map's string form is parsed
                        // into `S2cInstallModel`.
                        pdata.remove("limitInfo");
                        S2cInstallModel installCore = Convert.fromJson(pdata.toString(), S2cInstallModel.class);
                        // The pcuuid is cached in memory and persisted before the listener is told
                        // of success, so a caller that retries from the listener sees it set.
                        pcuuid = installCore.pcuuid;
                        MMKVWrapper.getMultiInstance().putString(RCUUID, installCore.pcuuid);
                        if (null != installListener) {
                            installListener.onFinish(true, null, 0);
                        }
                    }
                });

            } catch (Exception e) {
                UmeLog.e(TAG, e.getMessage());
                if (null != installListener) {
                    installListener.onFinish(false, "安装协议调用失败", -3);
                }
            }
        } else {
            // The observer's `finish` sets init and re-enters `install`, which can then take the
            // network branch. initListener is notified both here and again when `finish` runs.
            SentryObserverHelper.getInstance().setObserver(new SentryObserverHelper.SentryObserver() {
                @Override
                public void finish() {
                    init = true;
                    if (null != initListener) {
                        initListener.onFinish(true, "init success！");
                    }
                    install(openId, installListener, initListener);
                }
            });
            UmeJni.sub_0515(app, "install");
            if (null != initListener) {
                initListener.onFinish(true, "init success！");
            }

        }

    }

    /**
     * A null listener makes the method return silently before any check, while a null c2s throws.
     * After the limit check, it may first run `install` and then the bind check; either one can
     * defer the query to its callback, which re-enters this method.
     */
    public void queryCard(C2sCard c2s, UmeRequestListener requestListener) {
        if (null == requestListener) {
            return;
        }
        if (null == c2s) {
            throw new IllegalArgumentException("Illegal parameter c2s");
        }
        if (ClientLimitHelper.getInstance().isLimit()) {
            requestListener.onRequestError("Over limit!", -2);
            return;
        }

        try {

            if (TextUtils.isEmpty(pcuuid)) {
                install(c2s.getOpenId(), new OnInstallListener() {
                    @Override
                    public void onFinish(boolean success, String msg, long errorCode) {
                        if (success) {
                            queryCard(c2s, requestListener);
                        } else {
                            requestListener.onRequestError(msg, errorCode);
                        }
                    }
                }, null);
                return;
            }
            if (!isBindStatus(c2s.getOpenId(), c2s.getMobileSource(), new OnCheckUserBindListener() {
                @Override
                public void onFinish(boolean success, String msg, long errorCode) {
                    if (success) {
                        queryCard(c2s, requestListener);
                    } else {
                        requestListener.onRequestError(msg, errorCode);
                    }
                }
            })) {
                return;
            }
            Retrofit retrofit = getRetrofit();

            ApiService service = retrofit.create(ApiService.class);

            // "1060002" is the rpid for the card request.
            service.getCardInfo(getRequestBody(c2s, "1060002", "1.0")).enqueue(new BaseCallback<Map>() {

                @Override
                void onRequestSuccess(Map data) {
                    // A null or empty payload is delivered as "" and also overwrites the stored
                    // history for this openId with "".
                    if (data == null || data.isEmpty()) {
                        if (requestListener != null) {
                            requestListener.onRequestSuccess("");
                            saveFlightData(c2s.getOpenId(), "");
                        }

                        return;
                    }
                    Object limitInfo = data.get("limitInfo");
                    if (null != limitInfo) {
                        ClientLimitHelper.getInstance().updateLimitInfo(Convert.toJson(limitInfo));
                    }
                    if (requestListener != null) {
                        try {
                            String json = "";
                            // limitInfo is removed before serializing. For example, {limitInfo,
                            // flights} is delivered and saved as the JSON of {flights}, and a map
                            // holding only limitInfo becomes "". If conversion fails, the listener
                            // gets code 0 and the history is left unchanged.
                            data.remove("limitInfo");
                            if (!data.isEmpty()) {
                                json = Convert.toJson(data);
                            }
                            requestListener.onRequestSuccess(json);
                            saveFlightData(c2s.getOpenId(), json);
                        } catch (Exception e) {
                            requestListener.onRequestError("json convert error  ", 0);
                        }

                    }
                }

                @Override
                void onRequestError(String errorMessage, int errorCode) {
                    requestListener.onRequestError(errorMessage, errorCode);
                }
            });

        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Like `queryCard`, but it also requires a non-empty deviceId and never writes history. Every
     * exception is wrapped and rethrown.
     */
    @Deprecated
    public void queryFlight(C2sCard c2s, UmeRequestListener requestListener) {
        if (null == requestListener) {
            return;
        }
        if (null == c2s) {
            throw new IllegalArgumentException("Illegal parameter c2s");
        }
        if (TextUtils.isEmpty(c2s.getDeviceId())) {
            throw new IllegalArgumentException("Illegal parameter deviceId");
        }
        if (ClientLimitHelper.getInstance().isLimit()) {
            requestListener.onRequestError("Over limit!", -2);
            return;
        }
        try {

            if (TextUtils.isEmpty(pcuuid)) {
                install(c2s.getOpenId(), new OnInstallListener() {
                    @Override
                    public void onFinish(boolean success, String msg, long errorCode) {
                        if (success) {
                            queryFlight(c2s, requestListener);
                        } else {
                            if (requestListener != null) {
                                requestListener.onRequestError(msg, errorCode);
                            }
                        }
                    }
                }, null);
                return;
            }
            // After a successful bind check, the retry goes through `queryCard` rather than this
            // method, so the retried query saves history and skips the deviceId check.
            if (!isBindStatus(c2s.getOpenId(), c2s.getMobileSource(), new OnCheckUserBindListener() {
                @Override
                public void onFinish(boolean success, String msg, long errorCode) {
                    if (success) {
                        queryCard(c2s, requestListener);
                    } else {
                        requestListener.onRequestError(msg, errorCode);
                    }
                }
            })) {
                return;
            }
            Retrofit retrofit = getRetrofit();

            ApiService service = retrofit.create(ApiService.class);

            service.getCardInfo(getRequestBody(c2s, "1060002", "1.0")).enqueue(new BaseCallback<Map>() {

                @Override
                void onRequestSuccess(Map data) {
                    if (data == null || data.isEmpty()) {
                        if (null != requestListener) {
                            requestListener.onRequestSuccess("");
                        }

                        return;
                    }
                    Object limitInfo = data.get("limitInfo");
                    if (null != limitInfo) {
                        ClientLimitHelper.getInstance().updateLimitInfo(Convert.toJson(limitInfo));
                    }
                    if (requestListener != null) {
                        try {
                            String json = "";
                            data.remove("limitInfo");
                            if (!data.isEmpty()) {
                                json = Convert.toJson(data);
                            }
                            requestListener.onRequestSuccess(json);
                        } catch (Exception e) {
                            requestListener.onRequestError("json convert error  ", 0);
                        }

                    }
                }

                @Override
                void onRequestError(String errorMessage, int errorCode) {
                    if (null != requestListener) {
                        requestListener.onRequestError(errorMessage, errorCode);
                    }

                }
            });

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Asks the server for the bind status ("9330201") and refreshes the limit info from any
     * non-null reply.
     */
    public void queryUserBindStatus(String openId, String mobileSource, UmeRequestListener requestListener) {
        if (ClientLimitHelper.getInstance().isLimit()) {
            if (requestListener != null) {
                requestListener.onRequestError("Over limit!", -2);
            }
            return;
        }
        try {
            if (TextUtils.isEmpty(pcuuid)) {
                install(openId, new OnInstallListener() {
                    @Override
                    public void onFinish(boolean success, String msg, long errorCode) {
                        if (success) {
                            queryUserBindStatus(openId, mobileSource, requestListener);
                        } else {
                            if (null != requestListener) {
                                requestListener.onRequestError(msg, errorCode);
                            }
                        }
                    }
                }, null);
            } else {
                C2sUserMobileInfo c2sUserMobileInfo = new C2sUserMobileInfo();
                c2sUserMobileInfo.setOpenId(openId);
                c2sUserMobileInfo.setMobileSource(mobileSource);
                Retrofit retrofit = getRetrofit();
                ApiService service = retrofit.create(ApiService.class);
                service.queryUserBindStatus(getRequestBody(c2sUserMobileInfo, "9330201", "1.0")).enqueue(new BaseCallback<S2cMobileBindingStatusWithLimit>() {

                    @Override
                    void onRequestSuccess(S2cMobileBindingStatusWithLimit data) {
                        if (data == null) {
                            if (requestListener != null) {
                                requestListener.onRequestError("data is null", 0);
                            }
                        } else {
                            ClientLimitHelper.getInstance().updateLimitInfo(data.getLimitInfo());
                            if (requestListener != null) {
                                // The status is written only when requestListener is non-null as
                                // well as errCode being 0; with a null listener the reply changes
                                // nothing but the limit info.
                                if (data.getErrCode() == 0) {
                                    //这个接口有可能调用失败，只在正常拿到返回值的时候才保存绑定状态
                                    MMKVWrapper.getDefault().putInt(BIND_STATUS, data.isResult() ? BIND_STATUS_TRUE : BIND_STATUS_FALSE);
                                }
                                requestListener.onRequestSuccess(data.convertToMobileBindingStatus());
                            }
                        }
                    }

                    @Override
                    void onRequestError(String errorMessage, int errorCode) {
                        if (null != requestListener) {
                            requestListener.onRequestError(errorMessage, errorCode);
                        }
                    }
                });

            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lets `install` take its network branch without waiting for the Sentry observer's `finish`.
     */
    public void setInit() {
        init = true;
    }

    /**
     * Callback used by `isBindStatus`; success means the server reports the user as bound.
     */
    interface OnCheckUserBindListener {
        void onFinish(boolean success, String errorMsg, long errorCode);
    }

    /**
     * Callback used by `install`; errorCode is 0 on success, otherwise one of the negative codes
     * or the server's perrcode.
     */
    interface OnInstallListener {
        void onFinish(boolean success, String errorMsg, long errorCode);
    }

    /**
     * The appId parameter shadows the static appId and is the value sent. If install fails and the
     * listener is null, nothing is reported.
     */
    public void userBind(String authCode, String appId, String openId, String mobileSource, UmeRequestListener requestListener) {
        if (ClientLimitHelper.getInstance().isLimit()) {
            if (requestListener != null) {
                requestListener.onRequestError("Over limit!", -2);
            }
            return;
        }
        try {
            if (TextUtils.isEmpty(pcuuid)) {
                install(openId, new OnInstallListener() {
                    @Override
                    public void onFinish(boolean success, String msg, long errorCode) {
                        if (requestListener != null) {
                            if (success) {
                                userBind(authCode, appId, openId, mobileSource, requestListener);
                            } else {
                                requestListener.onRequestError(msg, errorCode);
                            }
                        }
                    }
                }, null);
                return;
            }
            // When `AuthUtils` reports that the open-auth process is not running, a failed bind
            // result is delivered as a success and no request is made.
            if (!AuthUtils.getInstance().isOpenAuthProcess()) {
                if (null != requestListener) {
                    requestListener.onRequestSuccess(S2cUserBind.bindFailed());
                }
                return;
            }
            C2sUserBind c2SUserBind = new C2sUserBind();
            c2SUserBind.setAuthCode(authCode);
            c2SUserBind.setAppId(appId);
            c2SUserBind.setOpenId(openId);
            c2SUserBind.setMobileSource(mobileSource);
            Retrofit retrofit = getRetrofit();
            ApiService service = retrofit.create(ApiService.class);
            // "1010014" is the bind rpid.
            service.userBind(getRequestBody(c2SUserBind, "1010014", "1.0")).enqueue(new BaseCallback<S2cUserBindWithLimit>() {

                @Override
                void onRequestSuccess(S2cUserBindWithLimit data) {
                    // The cached status is written before the null check, so a null payload stores
                    // 0 and is then reported as an error with code 0.
                    boolean bindResult = data != null && data.isBindResult();
                    MMKVWrapper.getDefault().putInt(BIND_STATUS, bindResult ? BIND_STATUS_TRUE : BIND_STATUS_FALSE);
                    if (data == null) {
                        if (requestListener != null) {
                            requestListener.onRequestError("data is null", 0);
                        }
                    } else {
                        ClientLimitHelper.getInstance().updateLimitInfo(data.getLimitInfo());
                        if (requestListener != null) {
                            requestListener.onRequestSuccess(data.convertToS2cUserBind());
                        }
                    }
                }

                @Override
                void onRequestError(String errorMessage, int errorCode) {
                    if (requestListener != null) {
                        requestListener.onRequestError(errorMessage, errorCode);
                    }

                }
            });
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Has no limit check, and installs with the static openId from `init`. It fetches version info
     * from a fixed absolute address rather than through the base URL, and always points the result
     * at a fixed package address.
     */
    public void queryDownloadInfo(UmeRequestListener<S2cDownloadInfo> requestListener) {
        try {
            if (TextUtils.isEmpty(pcuuid)) {
                install(openId, new OnInstallListener() {
                    @Override
                    public void onFinish(boolean success, String msg, long errorCode) {
                        if (success) {
                            queryDownloadInfo(requestListener);
                        } else {
                            if (requestListener != null) {
                                requestListener.onRequestError(msg, errorCode);
                            }
                        }
                    }

                }, null);
                return;
            }
            Retrofit retrofit = getRetrofit();
            ApiService service = retrofit.create(ApiService.class);
            service.getDownloadInfo("https://plugin.vendor.example/plugin/package2/official/version.txt").enqueue(new Callback<DownLoadInfoResponse>() {
                @Override
                public void onResponse(Call<DownLoadInfoResponse> call, retrofit2.Response<DownLoadInfoResponse> response) {
                    if (requestListener != null) {
                        DownLoadInfoResponse downLoadInfoResponse = response.body();
                        // Every failure, a null body or a transport error, is reported with code
                        // 0; only the message tells them apart.
                        if (downLoadInfoResponse == null) {
                            requestListener.onRequestError("Response body is null", 0);
                            return;
                        }
                        S2cDownloadInfo s2cDownloadInfo = new S2cDownloadInfo();
                        s2cDownloadInfo.setSize(downLoadInfoResponse.getSize());
                        s2cDownloadInfo.setVersion(downLoadInfoResponse.getVersionCode());
                        s2cDownloadInfo.setUrl("https://plugin.vendor.example/plugin/package2/official/app_free_64.apk");
                        requestListener.onRequestSuccess(s2cDownloadInfo);
                    }
                }

                @Override
                public void onFailure(Call<DownLoadInfoResponse> call, Throwable t) {
                    if (requestListener != null) {
                        String errorMessage;
                        if (t == null) {
                            errorMessage = "onFailure unKnowError";
                        } else {
                            errorMessage = t.toString();
                        }

                        UmeLog.e(TAG, errorMessage);
                        requestListener.onRequestError(errorMessage, 0);
                    }
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Sends report URLs as Volley GET or POST requests and keeps a record of each failed request,
 * keyed by URL, so that failures can be sent again later. A single instance is created lazily on
 * the main thread. start() fills in the context, policy, cache and queue, and get() and post()
 * call start() again whenever the queue is still missing. A successful response deletes the URL's
 * record. An error adds a record, or updates it with a higher try count. uploadFailedRequests()
 * passes the stored records back to the cache for resending, but only while a network is
 * connected. destroy() empties the cache's memory and cancels pending requests by tag.
 */
package com.vivo.hiboard.news.advertisement;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.UiThread;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.filemanager.StorageManager;
import com.vivo.mirafen.news.NewsApplication;

import app.log.AppLog;

import java.io.File;
import java.util.Map;

import app.http.NetworkManager;
import com.vivo.mirafen.news.advertisement.UpData;
import com.vivo.mirafen.news.advertisement.UpCache;
import com.vivo.mirafen.news.advertisement.DefaultUpPolicy;

/**
 * 数据上报类
 *
 */
public class UpLoader {

    public static final String TAG = "UpLoader";

    /**
     * Used only for type 1 GET requests, which get this 20 000 ms timeout, this backoff multiplier
     * and zero Volley retries; other GETs and all POSTs keep Volley's default retry policy.
     */
    private static final int REQUEST_TIMEOUT_MS = 20000;
    private static final float REQUEST_BACKOFF_MULT = 1f;
    /**
     * Compared with a cached entry's tryNum on a GET failure: with value 1, a type 1 URL that
     * failed once and was stored is removed on its next failure instead of being stored again.
     */
    private static final int REQUEST_MAX_RETRIES = 1;
    /**
     * Every GET and POST carries one of these two tags so destroy() can cancel all pending
     * requests of each kind.
     */
    private static final String mVolleyGetTag = "uploader_get";
    private static final String mVolleyPostTag = "uploader_post";

    /**
     * Directory handed to the default cache when start() finds no cache set, built by appending a
     * path to the external storage file's string form.
     */
    public static final String DEFAULT_CACHE_PATH = StorageManager.getExternalStorageFile() +  "/internetComponent/MiraFenUpLoader";

    Context mContext;

    /**
     * Created once by start() from the current cache and then reused.
     */
    RequestQueue mQueue;

    /**
     * May stay null; getDefalutPolicy() then returns a new DefaultUpPolicy on each call.
     */
    UpPolicy mDefaultPolicy;

    /**
     * Failure records keyed by request URL; a successful response removes the URL's entry and an
     * error adds or updates it.
     */
    UpCache<UpData> mCache;

    private static UpLoader sInstance;

    /**
     * 构造函数私有化
     *
     */
    @UiThread
    private UpLoader() {
        // getInstance() builds the instance on first use, so that first call must come from the
        // main thread or it throws; later calls from any thread just return the existing instance.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("UpLoader must be initialize in main thread!!!");
        }
    }

    /**
     * 单例模式
     *
     * @return 当前类实例
     *
     */
    public synchronized static UpLoader getInstance() {

        if (sInstance == null) {
            sInstance = new UpLoader();
        }
        return sInstance;
    }

    /**
     * 判断网络状态
     *
     * @return 是或否
     */
    private static boolean isConnect() {
        // Returns true only when a ConnectivityManager is available and its active network is both
        // connected and in the CONNECTED state; any missing piece gives false.
        boolean result = false;
        NetworkManager manager = NetworkManager.getInstance();
        ConnectivityManager connectivityManager = manager.getConnectivityManager();
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    result = true;
                }
            }
        }
        return result;

    }

    /**
     * 销毁方法
     */
    public void destroy() {
        // Only the cache's in-memory part is cleared and requests are cancelled by tag; the queue
        // and cache references are kept, so later calls reuse them without another start().
        if (mCache != null) {
            mCache.clearMemory();
        }
        if (mQueue != null) {
            mQueue.cancelAll(mVolleyGetTag);
            mQueue.cancelAll(mVolleyPostTag);
        }
    }

    /**
     * 上报方法
     *
     * @param url 上报地址
     */
    public void get(String url) {

        get(url, getDefalutPolicy(), 0);
    }

    UpCache<UpData> getCache() {

        return mCache;
    }

    /**
     * Never returns null: without a configured policy it builds a fresh DefaultUpPolicy, which is
     * not stored in the field.
     */
    UpPolicy getDefalutPolicy() {

        return mDefaultPolicy == null ? new DefaultUpPolicy() : mDefaultPolicy;
    }

    /**
     * post上报方法
     *
     * @param url 上报地址
     * @param map post上报内容
     */
    public void post(String url, Map<String, String> map) {

        post(url, map, getDefalutPolicy());
    }

    /**
     * 设置cache
     * @param cache cache
     */
    public void setCache(UpCache<UpData> cache) {
        // Must be set before start() to reach Volley, because the queue is built from the cache
        // only when it is first created.
        mCache = cache;
    }

    /**
     * 设置默认策略
     * @param defaultPolicy  默认策略
     */
    public void setDefaultPolicy(UpPolicy defaultPolicy) {
        mDefaultPolicy = defaultPolicy;
    }

    /**
     * 开启上报功能
     * @param context 上下文
     */
    public void start(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an activity.
        mContext = context.getApplicationContext();
        if (getDefalutPolicy() == null) {
            mDefaultPolicy = new DefaultUpPolicy();
        }
        // A default cache at DEFAULT_CACHE_PATH is created only when none was supplied through
        // setCache().
        if (getCache() == null) {
            mCache = new DefaultUpCache(new File(DEFAULT_CACHE_PATH));
        }
        // The queue is created and started once; repeated start() calls leave an existing queue
        // untouched.
        if (mQueue == null) {
            mQueue = NewsApplication.getUploaderVolleyQueue(getCache());
            mQueue.start();
        }

    }

    /**
     * 上报
     */
    public void uploadFailedRequests() {
        // Skipped entirely when offline or when no cache exists; otherwise the cache handles its
        // stored failures under the current policy.
        if (isConnect() && (mCache != null)) {
            mCache.uploadFailedRequests(getDefalutPolicy());
        }
    }

    /**
     * 上报方法
     *
     * @param url  上报地址
     * @param type 上报类型
     */
    public void get(String url, int type) {

        get(url, getDefalutPolicy(), type);
    }

    /**
     * post上报方法
     *
     * @param url  上报地址
     * @param map  post上报内容
     * @param policy  策略
     */
    public void post(String url, final Map<String, String> map, UpPolicy policy) {
        // Unlike get(), this path does not check the URL or guard against a null cache; a missing
        // queue is reinitialised as in get().
        if (mQueue == null) {
            AppLog.debugLegacy(TAG, "post: queue is null, reinit!!! ");
            start(AppContextProvider.getContext());
        }
        AppLog.debugLegacy(TAG, "perform post: " + url + "/n map: " + map);
        // Success clears any stored failure for this URL; on error the entry is written with
        // requestType 1 and the body map. Unlike the GET path, there is no type check and no retry
        // cap, so each failure only raises tryNum.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (mCache.get(url) != null) {
                    mCache.remove(url);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                final UpData up = new UpData();
                if (mCache.get(url) != null) {
                    AppLog.debugLegacy(TAG, "upload error ! update cache in disk " + error + " url is: " + url);
                    final UpData cachedUp = mCache.get(url);
                    // An existing entry keeps its original failTime and gains one try, e.g. tryNum
                    // 2 becomes 3, so the entry's age counts from the first failure.
                    up.tryNum = cachedUp.tryNum + 1;
                    up.failTime = cachedUp.failTime;
                }  else {
                    AppLog.debugLegacy(TAG, "upload error ! put cache in disk " + error + " url is: " + url);
                    up.tryNum = 1;
                    up.failTime = System.currentTimeMillis();
                }
                up.url = url;
                up.requestType = 1;
                up.params = map;
                mCache.put(up.url, up);
            }
        });

        stringRequest.setTag(mVolleyPostTag);
        mQueue.add(stringRequest);
    }

    /**
     * 上报方法
     *
     * @param url  上报地址
     * @param policy 策略
     * @param type 上报类型
     */
    public void get(String url, final UpPolicy policy, final int type) {

        if (AppLog.logEnabled) {
            AppLog.debugLegacy(TAG, "attempt to upload monitior url :" + url);
        }

        // A null or empty URL is rejected before any queue work.
        if (TextUtils.isEmpty(url)) {
            AppLog.warnWithThrowable(TAG, "attempt to get a invalid url !!!", new Throwable());
            return;
        }

        if (mQueue == null) {
            AppLog.debugLegacy(TAG, "get: queue is null, reinit!!! ");
            start(AppContextProvider.getContext());
        }

        // Guards the add below when the queue is still missing after start().
        if (mQueue == null) {
            AppLog.warnWithThrowable(TAG, "attempt to add to null queue !!!", new Throwable());
            return;
        }
        AppLog.debugLegacy(TAG, "perform get");
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // A success removes any failure stored for this URL, so it is not sent again.
                if (mCache.get(url) != null) {
                    mCache.remove(url);
                }
                AppLog.debugLegacy(TAG,"perform upload success: ");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Type 2 failures are never stored, and any earlier entry for the URL is dropped.
                if (type == 2) {
                    mCache.remove(url);
                    return;
                } else if (type == 1 && error != null && error.networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    AppLog.debugLegacy(TAG, "UpData.TYPE_AD statusCode " + statusCode);
                    if (statusCode >= 200 && statusCode < 400) {
                        mCache.remove(url);
                        return;
                    }
                }

                // Retry cap: a stored type 1 entry whose tryNum has reached REQUEST_MAX_RETRIES is
                // removed instead of updated.
                if (mCache.get(url) != null) {
                    UpData up1 = mCache.get(url);
                    if (up1.tryNum >= REQUEST_MAX_RETRIES && up1.type == 1) {
                        mCache.remove(url);
                        return;
                    }
                }

                final UpData up = new UpData();
                // Example: a first failure at time T stores tryNum 1, failTime T and the given
                // type; a later failure of an uncapped URL stores tryNum 2 with failTime still T.
                if (mCache.get(url) != null) {
                    AppLog.debugLegacy(TAG,"upload error ! update cache in disk " + error + " url is: " + url);
                    final UpData cachedUp = mCache.get(url);
                    up.tryNum = cachedUp.tryNum + 1;
                    up.failTime = cachedUp.failTime;
                } else {
                    AppLog.debugLegacy(TAG, "upload error ! put cache in disk " + error + " url is: " + url);
                    up.tryNum = 1;
                    up.failTime = System.currentTimeMillis();
                    up.type = type;
                }
                up.url = url;
                // requestType 0 marks the entry as a GET, as opposed to the 1 written by post().
                up.requestType = 0;
                mCache.put(up.url, up);

                AppLog.debugLegacyWithThrowable(TAG, "perform upload faulure: " + url, error);
            }
        });

        if (type == 1) {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    REQUEST_TIMEOUT_MS,
                    0,
                    REQUEST_BACKOFF_MULT
            ));
        }

        stringRequest.setTag(mVolleyGetTag);
        mQueue.add(stringRequest);
    }
}

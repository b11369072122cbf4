package com.vivo.mirafen.fastwebview;

import android.content.Context;
import android.util.Log;

import com.vivo.mirafen.fastwebview.config.FastCacheMode;

import java.io.File;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP cache of web pages for the fast web view: load() fetches a page through a disk cache so a
 * later web view load can be served from it.
 */
public class TelnoTorViewCache {
    private static final String TAG = "TelnoTorViewCache";
    private static final long CACHE_SIZE = 50L * 1024 * 1024;

    private final OkHttpClient mClient;
    private FastCacheMode mCacheMode = FastCacheMode.DEFAULT;

    public TelnoTorViewCache(Context context) {
        File dir = new File(context.getCacheDir(), "fastwebview");
        mClient = new OkHttpClient.Builder().cache(new Cache(dir, CACHE_SIZE)).build();
    }

    /** FORCE keeps a page from the cache however old it is; the other modes follow the server. */
    public void setCacheMode(FastCacheMode mode, Object config) {
        mCacheMode = mode == null ? FastCacheMode.DEFAULT : mode;
    }

    /** Fetches the page (through the cache) and returns its text, or null when it fails. */
    public String load(String url, int type, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (mCacheMode == FastCacheMode.FORCE) {
            builder.cacheControl(new CacheControl.Builder().maxStale(Integer.MAX_VALUE, java.util.concurrent.TimeUnit.SECONDS).build());
        }
        try (Response response = mClient.newCall(builder.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        } catch (Exception e) {
            Log.w(TAG, "load failed: " + url, e);
            return null;
        }
    }
}

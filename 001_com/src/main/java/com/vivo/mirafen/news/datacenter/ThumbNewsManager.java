package com.vivo.mirafen.news.datacenter;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.AppContextProvider;

import app.log.AppLog;
import app.threading.ThreadPoolManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the local like counts by news id. The ToOtherProcess and FromMainProcess methods send or
 * query counts through the provider.
 */
public class ThumbNewsManager {
    private final String TAG = "ThumbNewsManager";
    private static ThumbNewsManager sInstance;
    private Handler mHanlder = new Handler(Looper.getMainLooper());

    private HashMap<String, Long> mThumbNews = new HashMap<>();

    public static final Uri NEWS_SERVER_URI = Uri.parse("content://com.vivo.hiboardd.news.NewsServerContentProvider");
    private ThumbNewsManager() {

    }

    public static ThumbNewsManager getInstance() {
        if (sInstance == null) {
            synchronized (ThumbNewsManager.class) {
                if (sInstance == null) {
                    sInstance = new ThumbNewsManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A repeated id overwrites the earlier count.
     */
    void addThumbNews(String newsID, long thumbCount) {
        if(null != mThumbNews){
            AppLog.debugLegacy(TAG, "addThumbNews:" + newsID + ",count:" + thumbCount);
            mThumbNews.put(newsID, thumbCount);
        }
    }

    public void addThumbNewsToOtherProcess(final String newsId, final long thumbCount) {
        ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                try {
                    object.put("newsID", newsId);
                    object.put("thumbCount", thumbCount);
                } catch (JSONException e) {
                    AppLog.debugLegacyWithThrowable(TAG, "addThumbNewsToOtherProcess:", e);
                }
                // The provider method names are spelled "Thump" and must match the provider side
                // exactly.
                AppContextProvider.getContext().getContentResolver().call(NEWS_SERVER_URI,
                        "addThump",
                        object.toString(), null);
            }
        });
    }

    void clearThumbNews() {
        if(null != mThumbNews){
            AppLog.debugLegacy(TAG, "clearThumbNews");
            mThumbNews.clear();
        }

    }

    public void clearThumbNewsToOtherProcess() {
        ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                AppContextProvider.getContext().getContentResolver().call(NEWS_SERVER_URI,
                        "removeAllThump",
                        object.toString(), null);
            }
        });
    }


    /**
     * Returns -1 when the id is absent. The linear scan uses TextUtils.equals, so a null id
     * matches a null key.
     */
    long getThumbNewsCount(String newsID) {
        for (Map.Entry<String, Long> entry : mThumbNews.entrySet()) {
            if (TextUtils.equals(newsID, entry.getKey())) {
                return entry.getValue();
            }
        }
        return -1;
    }

    /**
     * Failures, including a null reply Bundle, are logged and the callback is not called. On
     * success the callback runs on the main looper.
     */
    public void getThumbNewsCountFromMainProcess(final String newsId, final ThumbRemoteCallback thumbRemoteCallback) {
        ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject();
                    object.put("newsID", newsId);
                    Bundle outBundle = new Bundle();
                    final long thumbCount = AppContextProvider.getContext().getContentResolver().call(NEWS_SERVER_URI,
                            "getThumpCount",
                            object.toString(), outBundle).getLong("thumbCount");
                    AppLog.debugLegacy("NewsServerContentProvider", "thumbCount:" + thumbCount);
                    if (thumbRemoteCallback != null) {
                        mHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                thumbRemoteCallback.getThumbSuccess(thumbCount);
                            }
                        });

                    }
                } catch (Exception e) {
                    AppLog.debugLegacyWithThrowable(TAG, "getThumbNewsCountFromMainProcess:", e);
                }
            }
        });

    }

    /**
     * Linear scan with null-tolerant comparison, equivalent to containsKey.
     */
    boolean isThumbNewsExists(String newsID) {
        for (Map.Entry<String, Long> entry : mThumbNews.entrySet()) {
            if (TextUtils.equals(newsID, entry.getKey())) {
                return true;
            }
        }
        return false;
    }

    void removeThumbNews(String newsID) {
        if(null != mThumbNews){
            AppLog.debugLegacy(TAG, "removeThumbNews:" + newsID);
            mThumbNews.remove(newsID);
        }
    }


    public void removeThumbNewsToOtherProcess(final String newsId) {
        ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                try {
                    object.put("newsID", newsId);
                } catch (JSONException e) {
                    AppLog.debugLegacyWithThrowable(TAG, "removeThumbNewsToOtherProcess:", e);
                }
                AppContextProvider.getContext().getContentResolver().call(NEWS_SERVER_URI,
                        "removeThump",
                        object.toString(), null);
            }
        });
    }

}

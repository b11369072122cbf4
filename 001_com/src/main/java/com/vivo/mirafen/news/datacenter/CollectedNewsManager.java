/*
 * Keeps an in-process list of collected news ids and forwards add, remove, clear and lookup
 * requests to another process through ContentResolver.call on the NEWS_SERVER_URI provider. The
 * package-private list methods touch only this process's list. The ...ToOtherProcess methods and
 * the lookup run on background executors, each wrapping the news id in a small JSON string. Lookup
 * results come back in a Bundle and go to a CollectedStateCallback on the main thread. A single
 * instance is shared through lazy double-checked initialisation.
 */
package com.vivo.mirafen.news.datacenter;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mirafen.basemodules.util.AppContextProvider;

import app.log.AppLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.threading.ExecutorHelper;
import app.threading.ThreadPoolManager;

public class CollectedNewsManager {
    private final String TAG = "CollectedNewsManager";
    public static final Uri NEWS_SERVER_URI =
            Uri.parse("content://com.vivo.hiboardd.news.NewsServerContentProvider");
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile CollectedNewsManager sInstance = null;
    /**
     * Holds each id at most once because addCollectedNews skips ids already present; contains and
     * remove scan it linearly.
     */
    private ArrayList<String> mCollectedNews;
    /**
     * Bound to the main looper, so anything it posts runs on the UI thread.
     */
    private Handler mHandler;

    private CollectedNewsManager() {
        mHandler = new Handler(Looper.getMainLooper());
        mCollectedNews = new ArrayList<>();
    }

    public static CollectedNewsManager getInstance() {
        if (sInstance == null) {
            synchronized (CollectedNewsManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (sInstance == null) {
                    sInstance = new CollectedNewsManager();
                }
            }
        }
        return sInstance;
    }

    void addCollectedNews(String newsID) {
        // The contains guard keeps duplicates out, so a single remove later clears the id
        // completely.
        if (mCollectedNews != null && !mCollectedNews.contains(newsID)) {
            AppLog.debugLegacy(TAG, "addCollectedNews:" + newsID);
            mCollectedNews.add(newsID);
        }
    }

    public void addCollectedNewsToOtherProcess(final String newsID) {
        // Runs on the ThreadPoolManager proxy, while remove, clear and lookup use
        // ExecutorHelper.executor. The method returns before the other process has been told.
        ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("newsID", newsID);
                } catch (JSONException e) {
                    AppLog.debugLegacyWithThrowable(TAG, "addCollectedNewsToOtherProcess:", e);
                }
                // Sends method add_collected with the JSON text as its argument and no extras; the
                // returned Bundle is ignored.
                AppContextProvider.getContext().getContentResolver().call(NEWS_SERVER_URI,
                        "add_collected", obj.toString(), null);
            }
        });
    }

    public boolean getHasCollectedNews(String newsID) {
        // Answers only from this process's list and never asks the other process, unlike
        // getCollectedNewsCountFromMainProcess.
        if (mCollectedNews.contains(newsID)) {
            return true;
        }
        return false;
    }
    void removeCollectedNews(String newsID) {
        if (mCollectedNews != null) {
            AppLog.debugLegacy(TAG, "removeCollectedNews:" + newsID);
            // ArrayList.remove(Object) drops the first equal entry; an id that is not present
            // leaves the list unchanged.
            mCollectedNews.remove(newsID);
        }
    }

    public void removeCollectedNewsToOtherProcess(final String newsID) {
        ExecutorHelper.executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("newsID", newsID);
                } catch (JSONException e) {
                    AppLog.debugLegacyWithThrowable(TAG, "removeCollectedNewsToOtherProcess:", e);
                }
                AppContextProvider.getContext().getContentResolver().call(NEWS_SERVER_URI,
                        "remove_collected", obj.toString(), null);
            }
        }, "removeCollectedNewsToOtherProcess");
    }

    void clearCollectedNews() {
        if (mCollectedNews != null) {
            AppLog.debugLegacy(TAG, "clearCollectedNews");
            mCollectedNews.clear();
        }
    }
    public void clearCollectedNewsToOtherProcess() {
        ExecutorHelper.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Clearing needs no id, so an empty JSON object is sent as the argument.
                JSONObject obj = new JSONObject();
                AppContextProvider.getContext().getContentResolver().call(NEWS_SERVER_URI,
                        "remove_all_collected", obj.toString(), null);
            }
        }, "clearCollectedNewsToOtherProcess");
    }

    /**
     * Asks the other process whether newsID is collected; the value read back is a boolean flag,
     * not a count.
     */
    public void getCollectedNewsCountFromMainProcess(final String newsID,
                                                     final CollectedStateCallback callback) {
        ExecutorHelper.executor.execute(() -> {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("newsID", newsID);
                    Bundle bundle = new Bundle();
                    // The empty Bundle goes as extras. A reply without the hasCollected key reads
                    // as false. A null reply throws inside the try and is only logged, so the
                    // callback is not invoked.
                    Bundle res = AppContextProvider.getContext().getContentResolver().call(NEWS_SERVER_URI,
                            "getCollected", obj.toString(), bundle);
                    final boolean hasCollected = res.getBoolean("hasCollected");
                    AppLog.debugLegacy("NewsServerContentProvider", "hasCollected:" + hasCollected);
                    if (callback != null) {
                        // Posts the result to the main thread through mHandler; with a null
                        // callback the result is only logged.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.getCollectedState(hasCollected);
                            }
                        });
                    }
                } catch (Exception e) {
                    AppLog.debugLegacyWithThrowable(TAG, "getCollectedNewsCountFromMainProcess:", e);
                }
            },"getCollectedNewsCountFromMainProcess");
    }
}

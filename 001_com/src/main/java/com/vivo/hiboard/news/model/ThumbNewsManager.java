/*
 * Lazily created, process-wide singleton that maps news ids to thumb counts in a HashMap. Adding
 * an id overwrites its count, and removals or clear edit the map. Lookups scan the entries using
 * TextUtils.equals. The map itself is not synchronized.
 */
package com.vivo.hiboard.news.model;

import android.text.TextUtils;

import log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * keeps the thumb counts of news by news id
 */
public class ThumbNewsManager {
    private static ThumbNewsManager sInstance;
    private final String TAG = "ThumbNewsManager";
    private HashMap<String, Long> mThumbNews;

    private ThumbNewsManager() {
        mThumbNews = new HashMap<>();
    }

    public static ThumbNewsManager getInstance () {
        // The lock is taken only while the instance is still null, so later calls return without
        // locking.
        if (sInstance == null) {
            synchronized (ThumbNewsManager.class) {
                if (sInstance == null) {
                    sInstance = new ThumbNewsManager();
                }
            }
        }
        return sInstance;
    }

    public void addThumbNews(String newsId, long count) {
        if(mThumbNews != null) {
            Logger.debug(TAG,"addThumbNews:" + newsId + ",count:" + count);
            // Overwrites any earlier count for the same id.
            mThumbNews.put(newsId, count);
        }
    }

    public void removeThumbNews(String newsId) {
        if(mThumbNews != null) {
            Logger.debug(TAG,"removeThumbNews:" + newsId);
            mThumbNews.remove(newsId);
        }
    }

    public void removeAllThumbNews() {
        if(mThumbNews != null) {
            mThumbNews.clear();
        }
    }

    /**
     * Linear scan over the entries. A null id matches a null key, which HashMap allows once.
     */
    public boolean isThumbNewsExists(String newsId) {
        boolean result = false;
        for (Map.Entry<String,Long> entry : mThumbNews.entrySet()) {
            if (TextUtils.equals(newsId,entry.getKey())) {
                result = true;
                break;
            }
        }
        return result;
    }

    public long getThumbNewsCount(String newsId) {
        // Returns -1 for an unknown id. For example, after addThumbNews("a", 5), the call
        // getThumbNewsCount("a") gives 5 and getThumbNewsCount("b") gives -1.
        long result = -1l;
        for (Map.Entry<String,Long> entry : mThumbNews.entrySet()) {
            if (TextUtils.equals(newsId,entry.getKey())) {
                result = entry.getValue();
                break;
            }
        }
        return result;
    }
}

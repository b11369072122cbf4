/*
 * Keeps a bounded, insertion-ordered list of like cache entries: adding appends and, once the list
 * already holds MAX_SIZE (100) entries, first drops the entry at index 0, while removing deletes
 * the first entry whose videoId matches. Both mutators catch and log any Throwable instead of
 * throwing. getLikedCache hands out the live list itself, so callers that change it bypass the
 * size cap.
 */
package com.quadedor.vv.online.like;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.like.KxkLikeCacheData;

import utils.ListUtils;
import utils.StringUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import l9.Logger;

@Keep
public class KxkLikeCacheBean {

    // 最大喜欢缓存池大小
    public static final int MAX_SIZE = 100;

    // 喜欢缓存池
    private List<KxkLikeCacheData> mLikedCache = new ArrayList<>();

    // 添加喜欢缓存池数据
    public void addLikeCacheData(KxkLikeCacheData likeCacheData) {
        if (null == likeCacheData) {
            return;
        }
        try {
            // 当数据条数达到最大喜欢缓存池大小则删除第一条数据
            if (mLikedCache.size() >= MAX_SIZE) {
                // Evicting before appending keeps the size at most 100: with 100 entries, index 0
                // goes and the new entry brings the count back to 100.
                mLikedCache.remove(0);
            }
            mLikedCache.add(likeCacheData);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public List<KxkLikeCacheData> getLikedCache() {
        return mLikedCache;
    }

    /**
     * 从缓存池中移除第一条与视频Id匹配的数据
     *
     * @param videoId：视频Id
     */
    public void removeCacheData(String videoId) {
        try {
            if (StringUtils2.isEmpty(videoId)) {
                return;
            }
            if (!ListUtils.isEmpty(mLikedCache)) {
                Iterator<KxkLikeCacheData> iterator = mLikedCache.iterator();
                while (iterator.hasNext()) {
                    KxkLikeCacheData cacheData = iterator.next();
                    if (null != cacheData) {
                        if (TextUtils.equals(videoId, cacheData.videoId)) {
                            iterator.remove();
                            // Only the first match is removed; other entries for the same video
                            // stay in the cache.
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }
}

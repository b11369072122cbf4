/*
 * Keeps a per-key cache of progress beans behind a lazily created singleton. Each bean holds a
 * video id, a partner video id and a play position. The map is static, so every caller shares one
 * cache. It is an insertion-ordered LinkedHashMap with a size cap, and it is not synchronized.
 * Failures in get or put are logged and not thrown.
 */
package com.quadedor.vv.small.manager;

import androidx.annotation.Keep;

import utils.StringUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import log.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 【播放进度缓存】Description:
 */
public class ShareFileCopyProgressManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ShareFileCopyProgressManager instance;

    // 最多缓存64条，超出时移除最早插入的条目
    private static final Map<String, ShareCopyFileProgressBean> progressCache = new LinkedHashMap<String, ShareCopyFileProgressBean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, ShareCopyFileProgressBean> eldest) {
            // The check runs after each insert, so the 65th entry makes the map drop its oldest
            // entry and return to 64.
            return size() > 64;
        }
    };

    public static ShareFileCopyProgressManager getInstance() {
        if (instance == null) {
            synchronized (ShareFileCopyProgressManager.class) {
                if (instance == null) {
                    instance = new ShareFileCopyProgressManager();
                }
            }
        }

        return instance;
    }

    /**
     * An empty key returns null, the same as a cache miss. An exception is logged and also yields
     * null.
     */
    public ShareCopyFileProgressBean getProgress(String key) {
        try {
            if(StringUtils2.isEmpty(key)) {
                return null;
            }
            return progressCache.get(key);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    public void putProgress(String key, ShareCopyFileProgressBean value) {
        try {
            if(StringUtils2.isEmpty(key)) {
                return;
            }
            // Putting an existing key keeps its original insertion position, so updating an entry
            // does not protect it from eviction. A null value is stored, and a later get returns
            // null for it, just as for a miss.
            progressCache.put(key, value);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Keep
    @SuppressFBWarnings({"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD"})
    public static class ShareCopyFileProgressBean {
        public String videoId;
        public String partnerVideoId;
        public int playPos;
    }
}

/*
 * A process-wide singleton that stores small sets of string key/value pairs per video id for
 * preload and proxy error reporting. Writers call setValue and readers call getValue. Both scan
 * the same record list under valueLock. At most five records are kept, and the oldest added is
 * evicted first. An empty key or id, an unknown id or a missing key all read back as "-1".
 */
package com.vivo.playengine.model.report;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreLoadErrorManager {
    public static final String DEFAULT_VALUE = "-1";
    public static final String PROXY_ERROR = "proxy_error";
    public static final String POSITION = "position";
    public static final String PRERENDER_SPEED = "prerender_speed";
    public static final String CALL_PRERENDER_TS = "prerender_timestamp";
    public static final String PRERENDER_ERROR = "prerender_error";

    // addPreRender接口没有进execPreRender的原因,注意不要修改~
    public static final int ADD_PRERENDER_NOT_VIVOVIDEOENGINE = 1;
    public static final int ADD_PRERENDER_NULL_PLAYERIMPL = 2;
    public static final int ADD_PRERENDER_NOT_ALLOW_PRERENDER = 3;
    public static final int ADD_PRERENDER_NULL_PARAMS = 4;
    public static final int ADD_PRERENDER_CURRENT_SAME_TO_ALLOC = 2;

    // addProxyTask接口没有进到缓存管理器的错误原因~
    public static final int ADD_TASK_FETCH_POSITION_FAILED = 1;
    public static final int ADD_TASK_NULL_CONTROL = 2;
    public static final int ADD_TASK_NULL_CACHE_RESOURCES = 3;
    public static final int ADD_TASK_NULL_UUID = 4;
    public static final int ADD_TASK_NOT_CAN_CACHE = 5;
    public static final int ADD_TASK_NULL_ADDRESS = 6;
    public static final int ADD_TASK_NULL_CTX_CACHE_MANAGER = 7;
    public static final int ADD_TASK_NULL_CACHE_KEY = 8;
    /**
     * Guards mRecordMap in both getValue and setValue, so a scan never sees a record being added
     * or evicted.
     */
    private final static Object valueLock = new Object();

    public static class RecordInfo {
        public String videoId;
        public Map<String, String> infoMap;
    }

    /**
     * Created in the static initializer, so getInstance needs no locking and always returns the
     * same instance.
     */
    private static volatile PreLoadErrorManager sInstance = new PreLoadErrorManager();
    /**
     * Ordered from oldest to newest added. The list is one record per video id when all writes
     * come through setValue.
     */
    private final List<RecordInfo> mRecordMap = new ArrayList<>();

    private PreLoadErrorManager(){

    }

    public static PreLoadErrorManager getInstance() {
        return sInstance;
    }


    /**
     * Returns the value from the first record with this video id that holds the key; otherwise it
     * returns DEFAULT_VALUE. Empty arguments return at once without taking the lock.
     */
    public String getValue(String key, String videoId) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(videoId)) {
            return DEFAULT_VALUE;
        } else {
            synchronized (valueLock) {
                for (RecordInfo info : mRecordMap) {
                    if (info == null || TextUtils.isEmpty(info.videoId)) {
                        continue;
                    }
                    if (info.videoId.equals(videoId)) {
                        if (info.infoMap != null && info.infoMap.containsKey(key)) {
                            return info.infoMap.get(key);
                        }
                    }
                }
                return DEFAULT_VALUE;
            }
        }
    }

    // 设置key-value
    public void setValue(String key, String videoId, String value) {
        // An empty value is ignored, so writing "" never clears a stored key.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(videoId) || TextUtils.isEmpty(value)) {
            return;
        } else {
            synchronized (valueLock) {
                for (int i = 0; i < mRecordMap.size(); i++) {
                    if (mRecordMap.get(i) == null || TextUtils.isEmpty(mRecordMap.get(i).videoId)) {
                        continue;
                    }
                    // The first record for this id with a map gets the entry, which replaces any
                    // earlier value for the key; the record keeps its place in the list.
                    if (mRecordMap.get(i).videoId.equals(videoId)) {
                        if (mRecordMap.get(i).infoMap != null) {
                            mRecordMap.get(i).infoMap.put(key, String.valueOf(value));
                            return;
                        }
                    }
                }
                // 没有可用记录时新建一条，最多保留 5 条
                RecordInfo info = new RecordInfo();
                info.videoId = videoId;
                info.infoMap = new HashMap<>();
                info.infoMap.put(key, String.valueOf(value));
                mRecordMap.add(info);
                // Adding a sixth record removes index 0. Updates do not move a record, so an id
                // that keeps being updated can still be evicted if it was added first.
                if (mRecordMap.size() > 5) {
                    mRecordMap.remove(0);
                }
            }
        }
    }

    /**
     * Numbers become decimal strings, which are never empty, so they are stored whenever the key
     * and id are not empty.
     */
    public void setValue(String key, String videoId, int value) {
        setValue(key, videoId, String.valueOf(value));
    }

    public void setValue(String key, String videoId, long value) {
        setValue(key, videoId, String.valueOf(value));
    }
}

/*
 * Keeps playback positions per video id in static maps so a video can resume where it stopped.
 * Saving clones the bean with the new position and always writes it to an unbounded map. Unless
 * the bean is a special type, it also writes it to either a per-source map or a shared 50-entry
 * map, chosen by isTypeCacheEnabled. Restoring copies a stored position back onto the caller's
 * bean: restoreProgress reads the unbounded map and re-saves, while restoreProgressForType reads
 * the bounded maps. All state is static and unsynchronized, and the save and restore calls are
 * marked for the main thread.
 */
package com.quadedor.vv.player.progress;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.quadedor.vv.player.PlayerBean;

import utils.ListUtils;

import config.ConfigManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 管理播放器进度，Vid维度
 */
public class PlayerProgressManager {

    /**
     * Unbounded map keyed by videoId that receives every save, special types included; only
     * clearBeanCache and removeCache take entries out.
     */
    private static Map<String, PlayerBean> beanCache = new HashMap<>();

    /**
     * One bounded map per source value, created by putTypedCache on the first save for that
     * source.
     */
    private static Map<Integer, LinkedHashMap<String, PlayerBean>> typeBeanCaches = new HashMap<>();

    // LRU
    private static Map<String, PlayerBean> lruBeanCache = new LinkedHashMap<String, PlayerBean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, PlayerBean> eldest) {
            // Evicts the earliest inserted entry once a put makes the size 51, so at most 50
            // remain. The map keeps insertion order, so putting an existing key again does not
            // move it.
            return size() > 50;
        }
    };

    private static String currentVid = "";

    public static String lastVid = "";

    public static void clearTypeCaches() {
        typeBeanCaches.clear();
    }

    public static String getCurrentVid() {
        return currentVid;
    }

    /**
     * Follows the same routing as saveProgressDetail, answering from the per-source map when typed
     * caching applies and from the shared bounded map otherwise. The unbounded map is not
     * consulted.
     */
    public static boolean isCached(String vid, int type) {
        if (isTypeCacheEnabled(type)) {
            if (!typeBeanCaches.containsKey(type)) {
                return false;
            }
            LinkedHashMap<String, PlayerBean> beanCache = typeBeanCaches.get(type);
            return beanCache != null && beanCache.containsKey(vid);
        }
        return lruBeanCache.containsKey(vid);
    }

    public static void clearBeanCache() {
        if (!ListUtils.isEmpty(beanCache)) {
            beanCache.clear();
        }
    }

    /**
     * 移除缓存中的进度保存
     *
     * @param vid
     * @param shouldRemoveLive 为 true 时强制移除
     */
    public static void removeCache(String vid, boolean shouldRemoveLive) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }

        if (beanCache.containsKey(vid)) {
            PlayerBean pb = beanCache.get(vid);
            // Videos shorter than 30 seconds are dropped even without force. For example, with
            // shouldRemoveLive false a 20-second clip is removed while a 45-second one stays.
            // Per-source maps are not touched.
            if ((pb != null && pb.videoDurationSeconds < 30) || shouldRemoveLive) {
                beanCache.remove(vid);
            }
        }

        if (lruBeanCache.containsKey(vid)) {
            PlayerBean pb = lruBeanCache.get(vid);
            if ((pb != null && pb.videoDurationSeconds < 30) || shouldRemoveLive) {
                lruBeanCache.remove(vid);
            }
        }
    }

    /**
     * Zeroes the stored position in place in the unbounded and shared bounded maps, so the next
     * restore starts from the beginning; per-source maps keep their positions.
     */
    public static void resetProgress(String vid) {
        if (beanCache.containsKey(vid)) {
            PlayerBean pb = beanCache.get(vid);
            if (pb != null) {
                pb.position = 0;
            }
        }

        if (lruBeanCache.containsKey(vid)) {
            PlayerBean pb = lruBeanCache.get(vid);
            if (pb != null) {
                pb.position = 0;
            }
        }
    }

    @MainThread
    public static void saveProgress(@NonNull PlayerBean pb, int progressPosition) {
        saveProgressDetail(pb, progressPosition, false);
    }

    @MainThread
    public static void saveProgressDetail(@NonNull PlayerBean pb, int progressPosition,
                                          boolean shouldClearPosition) {
        if (pb == null) {
            return;
        }

        // Works on the result of pb.clone() rather than on pb itself; a null result aborts the
        // save.
        PlayerBean newPlayerBean = (PlayerBean) pb.clone();
        if (newPlayerBean == null) {
            return;
        }
        newPlayerBean.position = progressPosition;

        // Written before the special-type and replay checks. The same object is put in a bounded
        // map below, so a position reset there also shows up in this entry.
        beanCache.put(pb.videoId, newPlayerBean);

        int from = pb.sourceFrom;

        // Special types stop here and are kept only in the unbounded map.
        if (pb.isSpecialType()) {
            return;
        }

        // Duration is in seconds and position in milliseconds, truncated by integer division. With
        // a 120-second video at 118500 ms, 120 - 118 = 2 is below 3, so a replayFromStart bean is
        // saved at position 0.
        if ((pb.videoDurationSeconds - progressPosition / 1000) < 3 && pb.replayFromStart) {
            // 清除Position，下次自动从头播放
            newPlayerBean.position = 0;
        }

        if (isTypeCacheEnabled(from)) {
            putTypedCache(pb, newPlayerBean, from);
        } else {
            lruBeanCache.put(pb.videoId, newPlayerBean);
        }
    }

    /**
     * True for any source while ConfigManager's current event id equals the fixed string, and
     * otherwise only for source 12 or 13.
     */
    private static boolean isTypeCacheEnabled(int from) {
        return "033|002|01|203".equals(ConfigManager.getInstance().getCurrentEventId()) ||
                from == 12 ||
                from == 13;
    }

    public static void setCurrentVid(String currentVid) {
        PlayerProgressManager.currentVid = currentVid;
    }

    /**
     * Adds to this source's existing map, or creates one capped at 50 entries in insertion order,
     * with the same eviction rule as the shared map.
     */
    private static void putTypedCache(PlayerBean pb, PlayerBean newPlayerBean, int from) {
        if (typeBeanCaches.containsKey(from)) {
            LinkedHashMap<String, PlayerBean> beanCache = typeBeanCaches.get(from);
            if (beanCache != null) {
                beanCache.put(pb.videoId, newPlayerBean);
            }
        } else {
            LinkedHashMap<String, PlayerBean> newTypeBeanCache =
                    new LinkedHashMap<String, PlayerBean>(50) {
                        @Override
                        protected boolean removeEldestEntry(Map.Entry<String, PlayerBean> eldest) {
                            return size() > 50;
                        }
                    };
            newTypeBeanCache.put(pb.videoId, newPlayerBean);
            typeBeanCaches.put(from, newTypeBeanCache);
        }
    }

    /**
     * 恢复位置
     */
    @MainThread
    public static PlayerBean restoreProgress(@NonNull PlayerBean pb) {
        if (pb == null || TextUtils.isEmpty(pb.videoId)) {
            return pb;
        }

        String vid = pb.videoId;
        if (beanCache.containsKey(vid)) {
            PlayerBean bean = beanCache.get(vid);
            int position = 0;
            if (bean != null) {
                pb.position = bean.position;
                position = bean.position;
                // Re-saves through saveProgress, so the bounded maps get the restored position as
                // well. Near the end with replayFromStart, the saved copy is zeroed while pb keeps
                // the restored value.
                saveProgress(pb, position);
            }
        }
        return pb;
    }

    @MainThread
    public static PlayerBean restoreProgressForType(@NonNull PlayerBean pb, int from) {
        if (TextUtils.isEmpty(pb.videoId)) {
            return pb;
        }

        // Reads the map saveProgressDetail would have written for this source, and leaves pb
        // unchanged when no entry exists. Special-type beans are only in the unbounded map, so
        // they are never restored here.
        if (isTypeCacheEnabled(from)) {
            if (!typeBeanCaches.containsKey(from)) {
                return pb;
            }
            LinkedHashMap<String, PlayerBean> beans = typeBeanCaches.get(from);
            if (beans != null && beans.containsKey(pb.videoId)) {
                PlayerBean bean = beans.get(pb.videoId);
                if (bean != null) {
                    pb.position = bean.position;
                }
            }

        } else {
            String vid = pb.videoId;
            if (lruBeanCache.containsKey(vid)) {
                PlayerBean bean = lruBeanCache.get(vid);
                if (bean != null) {
                    pb.position = bean.position;
                }
            }
        }
        return pb;
    }
}

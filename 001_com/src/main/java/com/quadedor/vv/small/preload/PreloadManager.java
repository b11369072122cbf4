package com.quadedor.vv.small.preload;

import android.text.TextUtils;

import com.quadedor.vv.player.PlayerBean;
import com.vivo.playengine.preload.CacheControl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Player-cache preloads of the short videos that are about to show. Beans are first queued
 * (add/prepare), then a start call hands every queued bean to the cache control of its play
 * context. cancelCache stops a started preload; an empty id stops all of them.
 */
public class PreloadManager {
    private static final Map<String, PlayerBean> sQueued = new LinkedHashMap<>();
    private static final Map<String, PlayerBean> sStarted = new LinkedHashMap<>();

    public static void addPlayerBean(PlayerBean bean) {
        queue(bean);
    }

    public static void add(PlayerBean bean) {
        queue(bean);
    }

    public static void addPreloadBean(PlayerBean bean) {
        queue(bean);
    }

    public static void prepare(PlayerBean bean) {
        queue(bean);
    }

    public static void preparePreload(PlayerBean bean) {
        queue(bean);
    }

    public static void preparePlayer(PlayerBean bean) {
        queue(bean);
    }

    public static void startCacheTask(PlayerBean bean) {
        start(bean);
    }

    public static void startPreload(PlayerBean bean) {
        start(bean);
    }

    public static void preload(PlayerBean bean) {
        start(bean);
    }

    /** Stops the started preload of the video with this uuid, or every one when it is empty. */
    public static void cancelCache(String uuid) {
        Map<String, PlayerBean> cancelled = new LinkedHashMap<>();
        synchronized (PreloadManager.class) {
            if (TextUtils.isEmpty(uuid)) {
                cancelled.putAll(sStarted);
                sStarted.clear();
                sQueued.clear();
            } else {
                PlayerBean bean = sStarted.remove(uuid);
                if (bean != null) {
                    cancelled.put(uuid, bean);
                }
                sQueued.remove(uuid);
            }
        }
        for (PlayerBean bean : cancelled.values()) {
            CacheControl control = cacheControl(bean);
            if (control != null) {
                control.cancelPreload(bean);
            }
        }
    }

    private static synchronized void queue(PlayerBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.uuid())) {
            sQueued.put(bean.uuid(), bean);
        }
    }

    private static void start(PlayerBean bean) {
        queue(bean);
        Map<String, PlayerBean> toStart;
        synchronized (PreloadManager.class) {
            toStart = new LinkedHashMap<>(sQueued);
            sQueued.clear();
            sStarted.putAll(toStart);
        }
        for (PlayerBean item : toStart.values()) {
            CacheControl control = cacheControl(item);
            if (control != null) {
                control.addPreloadTask(item);
            }
        }
    }

    private static CacheControl cacheControl(PlayerBean bean) {
        return bean.ctx() == null ? null : bean.ctx().getCacheControl();
    }
}

package com.quadedor.vv.small.videocontainer.recommend;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backup video lists the backup recommend endpoint returns, by the server's key, in the
 * server's order; a later response replaces the lists under the same keys.
 */
public class BackupVideoCache {

    private static final BackupVideoCache INSTANCE = new BackupVideoCache();

    private final Map<String, List<OnlineVideo>> backupVideos = new LinkedHashMap<>();

    public static BackupVideoCache getInstance() {
        return INSTANCE;
    }

    public synchronized void putAll(Map<String, List<OnlineVideo>> videos) {
        if (videos != null) {
            backupVideos.putAll(videos);
        }
    }

    public void putBackupVideos(Map<String, List<OnlineVideo>> videos) {
        putAll(videos);
    }
}

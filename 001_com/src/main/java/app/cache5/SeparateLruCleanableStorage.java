/*
 * Manages a cache directory as two LRU pools, unplayed and played, each with its own size cap.
 * Whether a top-level entry has been played is stored on disk in its modification time: marking it
 * played shifts that time back by 1500000000000 ms, so any time below that value reads as played,
 * and adding the value back restores the real time. The constructor queues a load of the existing
 * entries. Each onFileTouched or onFileDownloaded queues a check that resolves the file to its
 * top-level entry, moves that entry into the right pool and evicts the oldest entries of that
 * pool. All tasks run in submission order on one worker thread.
 */
package app.cache5;

import android.text.TextUtils;
import android.util.Log;

import app.util4.DateTimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 参考LRU手段，给本地存储的文件进行管理，先后置条件，再出条件
 *
 * 已播放和未播放分为两个列表，已播放的文件把修改时间往前拨1500000000000毫秒作为标记
 */
public class SeparateLruCleanableStorage implements CacheListener {

    /**
     * At most one worker thread, so the load task and every check task run one after another in
     * submission order.
     */
    private ExecutorService executor;
    private File rootDir;
    private long unplayedSize;
    private long unplayedMaxSize;
    private long playedSize;
    /**
     * 已播放的缓存
     */
    private long playedMaxSize;
    /**
     * 已播放的文件，最长保存多久，from 播放开始
     */
    private long playedMaxAge = 2 * 24 * 3600 * 1000L;
    private List<CacheFile> unplayedEntries;
    private List<CacheFile> playedEntries;
    private float cleanRatio = 0.75f;

    public SeparateLruCleanableStorage(File rootDir, long playedMaxSize, long unplayedMaxSize, long validTimeFromPlayed) {
        logDebug("SeparateLruCleanableStorage: playedMaxSize = " + playedMaxSize + ", unPlayedMaxSize = " + unplayedMaxSize + ", rootDir = " + rootDir.getAbsolutePath());
        this.rootDir = rootDir;
        // Limits of zero or less fall back to 300 MiB for unplayed entries and 200 MiB for played
        // ones.
        this.unplayedMaxSize = unplayedMaxSize <= 0 ? 300 * 1024 * 1024 : unplayedMaxSize;
        this.playedMaxSize = playedMaxSize <= 0 ? 200 * 1024 * 1024 : playedMaxSize;
        this.playedMaxAge = validTimeFromPlayed;

        this.unplayedEntries = new ArrayList<>();
        this.playedEntries = new ArrayList<>();

        executor = new ThreadPoolExecutor(
                0, 1,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.submit(new BuildTask());
    }

    private void loadExistingFiles() {
        if (rootDir == null || !rootDir.isDirectory()) {
            return;
        }

        File[] files = rootDir.listFiles();

        if (files == null || files.length < 1) {
            return;
        }

        playedSize = 0;
        unplayedSize = 0;

        for (File file : files) {
            if (file == null) {
                continue;
            }
            logDebug("buildCacheInner: play = " + isPlayed(file) + ", file = " + abbreviateName(file.getAbsolutePath()));
            // Played entries expire by their restored play time; unplayed entries are kept
            // whatever their age.
            if (isPlayed(file)) {
                long curTimeMillis = System.currentTimeMillis();
                long lmTimeMillis = effectiveTime(file);
                if (curTimeMillis - lmTimeMillis > playedMaxAge) {
                    DateTimeUtils.delete(file);
                } else {
                    CacheFile cacheFile = new CacheFile(file.getAbsolutePath());
                    playedEntries.add(cacheFile);
                    cacheFile.refreshSize();
                    playedSize += cacheFile.getSize();
                }
            } else {
                CacheFile cacheFile = new CacheFile(file.getAbsolutePath());
                unplayedEntries.add(cacheFile);
                cacheFile.refreshSize();
                unplayedSize += cacheFile.getSize();
            }
        }
        logState("init");
    }

    private void logState(String action) {
        // Stays -1 when the directory cannot be listed; the count covers everything on disk, not
        // only tracked entries.
        int windCount = -1;
        File[] windFiles;
        if (rootDir != null && (windFiles = rootDir.listFiles()) != null) {
            windCount = windFiles.length;
        }
        logDebug("after " + action +
                ", played size = " + playedSize + "(" + playedMaxSize +
                "), notplayed size = " + unplayedSize + "(" + unplayedMaxSize +
                "), played = " + playedEntries.size() +
                ", unplayed = " + unplayedEntries.size() +
                ", total = " + windCount);
    }

    // 已播放的文件还原出真实的播放时间
    private long effectiveTime(File file) {
        if (isPlayed(file)) {
            // Example: an entry marked played at time T has lastModified T minus 1500000000000, so
            // adding the value back yields T.
            return file.lastModified() + 1500000000000L;
        }
        return file.lastModified();
    }

    private String abbreviateName(String path) {
        // Returns at most the first four characters of the last path segment, to keep log lines
        // short; returns null when the path has no slash.
        if (TextUtils.isEmpty(path) || !path.contains("/")) {
            return null;
        }
        String[] split = path.split("/");
        String last = split[split.length - 1];
        if (last.length() > 4) {
            return last.substring(0, 4);
        } else {
            return last;
        }
    }

    private void checkAndClean(File file, boolean isPlay) {
        if (file == null || !file.exists()) {
            return;
        }

        // 1. 先找到正确的文件，有可能存的真实路径是父路径
        File tmpDir = file;
        while (tmpDir != null) {
            if (TextUtils.equals(tmpDir.getParent(), rootDir.getAbsolutePath())) {
                break;
            } else {
                tmpDir = tmpDir.getParentFile();
            }
        }
        if (tmpDir == null) {
            return;
        }

        // 2. 添加进入元素（默认加入【未播放】，如果此前已访问过，就调整到【已播放】）
        // 重新查找是否存在于历史播放，判定目标路由
        CacheFile cacheFile = new CacheFile(tmpDir.getAbsolutePath());
        // A hit in playedEntries means the entry was played before, so even a later download keeps
        // it in the played pool.
        int index = playedEntries.indexOf(cacheFile);
        logDebug("======checkAndClean: action = " + (isPlay ? "play" : "download") + ", file = " + abbreviateName(file.getAbsolutePath()) + ", size = " + DateTimeUtils.getSize(file));

        // 3. 加入后，进行调度清理，超出容量就逐出最旧的文件
        if (!isPlay && index < 0) {
            // 未播放处理流程
            markUnplayed(tmpDir);
            // markUnplayed above made this entry the newest, so evictOverLimit deletes older
            // unplayed entries first and stops when it reaches this one.
            unplayedSize = evictOverLimit(tmpDir, unplayedEntries, unplayedSize, unplayedMaxSize, "download");
        } else {
            // 已播放或下载
            // 吧标志调整为已播放
            markPlayed(tmpDir);
            // 从未播放队列中删除改项
            cacheFile = new CacheFile(tmpDir.getAbsolutePath());
            // An entry being promoted leaves the unplayed pool, and its size leaves unplayedSize,
            // so it is never counted in both pools.
            int unIndex = unplayedEntries.indexOf(cacheFile);
            if (unIndex >= 0) {
                cacheFile = unplayedEntries.get(unIndex);
                unplayedSize -= cacheFile.getSize();
                unplayedEntries.remove(unIndex);
                logDebug("find this from unplayed list, just remove");
            }

            playedSize = evictOverLimit(tmpDir, playedEntries, playedSize, playedMaxSize, "played");
        }
        logState("check");
    }

    private void logDebug(String message) {
        Log.i("SeparateLruCleanable", message);
    }

    private boolean isPlayed(File file) {
        // markUnplayed stores the current clock and markPlayed subtracts this threshold, so this
        // comparison tells the two marks apart.
        return file.lastModified() < 1500000000000L;
    }

    /**
     * 设置当前文件为未播放，should be正常落地
     */
    private void markUnplayed(File file) {
        if (file != null && file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
    }

    /**
     * 吧当前文件设置为已播放，should be开始播放以后
     */
    private void markPlayed(File file) {
        // Skips an entry that is already played, so repeated plays keep the first play time and
        // playedMaxAge counts from that first play.
        if (file != null && file.exists() && !isPlayed(file)) {
            file.setLastModified(System.currentTimeMillis() - 1500000000000L);
        }
    }

    @Override
    public void onFileTouched(File file, boolean isPlayed) {
        if (file == null || !file.exists()) {
            return;
        }
        // Returns at once; the check runs later on the worker thread.
        executor.submit(new CheckTask(file, isPlayed));
    }

    @Override
    public void onFileDownloaded(File file) {
        // A download counts as a touch without play, but it still goes to the played pool if the
        // entry is already there.
        onFileTouched(file, false);
    }

    /**
     * Adds or refreshes the entry for file in the given pool and returns the new pool total; the
     * caller must store that result because the long is passed by value. When the total exceeds
     * maxSize, it sorts the pool oldest first and deletes entries until the total is at most
     * maxSize * cleanRatio, never deleting file itself. Example: with a cap of 200 MB and a total
     * of 210 MB the limit is 150 MB, so old entries are deleted until 150 MB or less remains.
     */
    private long evictOverLimit(File file, List<CacheFile> entries, long totalSizeRef, long maxSize, String actionLabel) {
        CacheFile cacheFile = new CacheFile(file.getAbsolutePath());
        int index = entries.indexOf(cacheFile);
        logDebug(actionLabel + ": find result index = " + index);

        long subSize = 0;
        if (index >= 0) {
            // 已加入队列
            cacheFile = entries.get(index);
            // Subtracts the stored size before refreshing, so the entry's growth is counted only
            // once.
            totalSizeRef -= cacheFile.getSize();
            cacheFile.refreshSize();
            subSize = cacheFile.getSize();
        } else {
            // 首次添加
            cacheFile.refreshSize();
            entries.add(cacheFile);
            subSize = cacheFile.getSize();
        }
        totalSizeRef += subSize;

        if (totalSizeRef <= maxSize) {
            return totalSizeRef;
        }

        Collections.sort(entries);
        long limit = (long) (maxSize * cleanRatio);
        while (!entries.isEmpty() && totalSizeRef > limit) {
            cacheFile = entries.get(0);
            // The current entry is now the oldest, so nothing older is left to remove; the pool
            // may stay above the limit.
            if (TextUtils.equals(cacheFile.path, file.getAbsolutePath())) {
                logDebug("can not delete cur cache");
                break;
            } else {
                entries.remove(0);
                logDebug("------" + actionLabel + ": cache too many, delete:" + abbreviateName(cacheFile.path));
                DateTimeUtils.delete(new File(cacheFile.getPath()));
                totalSizeRef -= cacheFile.getSize();
            }
        }
        return totalSizeRef;
    }

    private class BuildTask implements Runnable {

        @Override
        public void run() {
            try {
                loadExistingFiles();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private class CheckTask implements Runnable {

        private File file;
        private boolean isPlay;

        private CheckTask(File file, boolean isPlay) {
            this.file = file;
            this.isPlay = isPlay;
        }

        @Override
        public void run() {
            try {
                checkAndClean(file, isPlay);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}

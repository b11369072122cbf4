/*
 * Bounds a directory's total size by deleting its least recently touched top-level entries. The
 * constructor queues a scan that deletes entries older than maxAge and sums the sizes of the rest.
 * Each onFileDownloaded then queues a task that maps the file to its top-level entry, marks that
 * entry as newest, refreshes its size and trims. All of this work runs on a single-thread
 * executor, so the scan and later trims run one at a time in submission order.
 */
package app.cache5;

import android.text.TextUtils;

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
 */
public class LruCleanableStorage implements CacheListener{

    /**
     * At most one worker thread, created on demand and ended after 60 idle seconds; the unbounded
     * queue holds the waiting tasks.
     */
    private ExecutorService executor;
    private File rootDir;
    /**
     * Running sum of the sizes stored in entries, kept in step by subtracting an entry's old size
     * before adding its refreshed one.
     */
    private long totalSize;
    private long maxSize;
    private long maxAge;
    private List<CacheFile> entries;
    /**
     * Fraction of maxSize that a trim brings the total down to; for example, with maxSize 100 MB a
     * trim runs until the total is at most 75 MB.
     */
    private float cleanRatio = 0.75f;

    public LruCleanableStorage(File rootDir, long maxSize, long maxAge) {
        this.rootDir = rootDir;
        this.maxSize = maxSize;
        this.maxAge = maxAge;
        this.entries = new ArrayList<>();

        executor = new ThreadPoolExecutor(
                0, 1,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.submit(new ScanTask());
    }

    private void addAndTrim(File file) {
        if (file == null || !file.exists()) {
            return;
        }

        // 1. 不管怎么样，先把当前访问的元素设置为热点
        // 但是、但是、单个播放模式，会反复有这个动作，所以不能无脑
        File tmpDir = file;
        // Walks up from the file to the entry directly under rootDir, so root/a/b/c.mp4 resolves
        // to root/a; a file outside rootDir climbs to null and is ignored.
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
        // Setting the modification time to now makes this entry the newest, so the sort below
        // places it last.
        touchFile(tmpDir);

        CacheFile aimCacheFile = new CacheFile(tmpDir.getAbsolutePath());
        int index = entries.indexOf(aimCacheFile);

        if (index >= 0) {
            aimCacheFile = entries.get(index);
            // The old size is removed before refreshing, so an entry that grew or shrank still
            // leaves totalSize accurate.
            totalSize -= aimCacheFile.getSize();
            aimCacheFile.refreshSize();

            totalSize += aimCacheFile.getSize();
        } else {
            aimCacheFile.refreshSize();
            entries.add(aimCacheFile);
            totalSize += aimCacheFile.getSize();
        }

        // 2. 扫描总量，如果数量不多，就啥事也不管
        if (totalSize <= maxSize) {
            return;
        }

        // 3. 如果太多了，就清理，少的排前面，然后清理出cleanRatio的水平
        Collections.sort(entries);

        long limitSize = (long) (maxSize * cleanRatio);
        // Deletes from the oldest end and stops early if the oldest entry is the one just touched,
        // which can leave the total above the limit.
        while (!entries.isEmpty() && totalSize > limitSize) {
            CacheFile cacheFile = entries.get(0);
            // 如果最小的是当前元素，就不处理了
            if (TextUtils.equals(cacheFile.path, aimCacheFile.path)) {
                break;
            } else {
                entries.remove(0);
                DateTimeUtils.delete(new File(cacheFile.getPath()));
                totalSize -= cacheFile.getSize();
            }
        }
    }

    private class ScanTask implements Runnable {

        @Override
        public void run() {
            try {
                scanExistingFiles();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private class CleanTask implements Runnable {

        private File file;

        private CleanTask(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            try {
                addAndTrim(file);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void touchFile(File file) {
        if (file != null && file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
    }

    @Override
    public void onFileDownloaded(File file) {

        // 准备添加整理
        if (file == null || !file.exists()) {
            return;
        }

        executor.submit(new CleanTask(file));
    }

    private void scanExistingFiles() {
        if (rootDir == null || !rootDir.isDirectory()) {
            return;
        }

        File[] files = rootDir.listFiles();

        if (files == null || files.length < 1) {
            return;
        }

        totalSize = 0;

        for (File file : files) {
            if (file == null) {
                continue;
            }
            long curTimeMillis = System.currentTimeMillis();
            long lmTimeMillis = file.lastModified();

            // Entries whose modification time is older than maxAge are deleted instead of being
            // tracked.
            if (curTimeMillis - lmTimeMillis > maxAge) {
                DateTimeUtils.delete(file);
            } else {
                CacheFile cacheFile = new CacheFile(file.getAbsolutePath());
                entries.add(cacheFile);
                cacheFile.refreshSize();
                totalSize += cacheFile.getSize();
            }
        }
    }
}

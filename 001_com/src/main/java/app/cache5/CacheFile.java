/*
 * Keeps a cache entry as a disk path plus a remembered size. Equality and hashing use only the
 * path, so a new instance for the same path finds the stored one with List.indexOf. Ordering reads
 * each file's modification time from disk, so a sort puts the oldest entry first.
 */
package app.cache5;

import app.util4.DateTimeUtils;

import java.io.File;
import java.util.Objects;

public class CacheFile implements Comparable<CacheFile> {

    /**
     * Zero until refreshSize runs.
     */
    public long size;
    public String path;
    // 存缓存只记住磁盘文件路径
    public CacheFile(String path) {
        this.path = path;
    }

    @Override
    public int compareTo(CacheFile o) {
        if (this == o) {
            return 0;
        }
        File x = new File(path);
        File y = new File(o.path);

        long lhs = x.lastModified();
        long rhs = y.lastModified();

        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    public long getSize() {
        return size;
    }

    public void refreshSize() {
        this.size = DateTimeUtils.getSize(new File(path));
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CacheFile.class != o.getClass()) return false;
        CacheFile cacheFile = (CacheFile) o;
        return Objects.equals(path, cacheFile.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path);
    }
}

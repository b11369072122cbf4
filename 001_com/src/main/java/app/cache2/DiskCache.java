package app.cache2;

import java.io.File;

/**
 * 磁盘缓存
 */
public interface DiskCache {

    /**
     * 根据key获取缓存文件
     */
    File get(String key);

    /**
     * 清空所有数据
     */
    void clear();

    /**
     * 获取缓存目录
     */
    File getCacheDir();
}

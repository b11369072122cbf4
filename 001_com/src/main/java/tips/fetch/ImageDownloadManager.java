/*
 * Lazily created singleton that maps image URLs to files in a cache directory using names from its
 * fileNamer, reports whether a URL's file already exists, and starts ImageDownloader jobs.
 * ImageDownloader writes into getCacheDir2 with getFileNamer names, so lookups here and writes
 * there resolve to the same path. The cache directory is resolved once, at construction.
 */
package tips.fetch;

import tips.util.Md5FileNameGenerator;
import tips.util.ThreadUtil;
import tips.util.TipsLog;

import com.vivo.tipssdk.TipsSdk;

import java.io.File;

/**
 * @describe:为获取服务端的图片资源而封装的工具类，可进行图片的下载、下载状态判断及保存；
 * 以url生成的文件名作为本地缓存，已缓存的图片不再重复下载
 */
public final class ImageDownloadManager {

    private final Md5FileNameGenerator  fileNamer;
    private       File                  cacheDir;

    private ImageDownloadManager() {
        fileNamer   = new Md5FileNameGenerator();
        initCacheDir();
    }

    public static ImageDownloadManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    // 缓存的路径：/data/data/packagename/cache/tips-images/
    private void initCacheDir() {
        // TipsSdk must already hold an app context when getInstance is first called, because it is
        // dereferenced here.
        cacheDir = TipsSdk.getInstance().getAppContext().getCacheDir();
        if (cacheDir == null) {
            String e = "/data/data/" + TipsSdk.getInstance().getAppContext().getPackageName() + "/cache/";
            cacheDir = new File(e);
        }
        File tips = new File(cacheDir, "tips-images");
        // If the subdirectory neither exists nor can be created, cacheDir stays the base cache
        // directory and images are stored there.
        if (tips.exists() || tips.mkdir()) {
            cacheDir = tips;
        }
    }

    public File getCacheDir2() {
        return cacheDir;
    }

    public File getImageFile(String url) {
        String fileName = fileNamer.generateFileName(url);
        return new File(cacheDir, fileName);
    }

    /**
     * 图片下载，同步的情况下将在当前线程执行
     * @param url 图片url
     * @param sync 同步
     */
    public void download(String url, boolean sync) {
        // A URL whose file already exists returns at once, with no download started.
        if (!isDownloaded(url)) {
            ImageDownloader downloader = new ImageDownloader(url);
            // 若已经下载过，则本地缓存中存在对应图片，无需多次下载
            if (sync) {
                // In sync mode the download runs on the caller's thread, which blocks until it
                // ends.
                downloader.run();
            } else {
                ThreadUtil.execute(downloader);
            }
        }
    }

    public Md5FileNameGenerator getFileNamer() {
        return fileNamer;
    }

    // 通过url的Md5 值就可以判断图片本地缓存中是否存在了，如果存在，就不需要下载了
    public boolean isDownloaded(String url) {
        String fileName = fileNamer.generateFileName(url);
        File cacheFile = new File(cacheDir, fileName);
        boolean ret = cacheFile.exists();
        TipsLog.info("ImageDownloadManager","isDownloadSucceed:" + ret);
        return ret;
    }

    /**
     * Holder class: INSTANCE is built on the first getInstance call, and JVM class initialization
     * runs that construction once.
     */
    private static class InstanceHolder{
        private static final ImageDownloadManager INSTANCE = new ImageDownloadManager();
    }
}

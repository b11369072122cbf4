/*
 * A single query on whether downloading is supported, with a force flag.
 */
package app.ad.download;

/**
 * 下载功能支持检测
 */
public interface DownloadSupportChecker {

    boolean isSupportDownload(boolean force);
}

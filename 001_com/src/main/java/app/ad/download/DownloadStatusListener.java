/*
 * Narrows the SDK download listener so that implementers override only the callbacks they use;
 * both status callbacks default to doing nothing.
 */
package app.ad.download;

import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IDownloadListener;

/**
 * 广告下载状态监听器
 */
public interface DownloadStatusListener extends IDownloadListener {

    @Override
    default void onPackageStatusChange(int taskId, int status, DownloadData downloadData){}
    @Override
    default void syncPackageStatus(int taskId, final String pkgName, int status){}
}

package ad.bidding;

import com.vivo.adsdk.ads.api.download.IDownloadListener;

/**
 * @Description: 下载广告功能
 */
public interface DownloadCapable {

    /**
     * 添加点击下载功能接口
     */
    void addDownloadListener(String tag, IDownloadListener downloadListener);

    /**
     * 开始下载
     */
    void startDownload();
}

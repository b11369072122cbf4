/*
 * Keeps one process-wide config object supplied by the host through setConfig and exposes its
 * fields through static getters. Each getter reads the static field at call time. Until a config
 * is set, or after setConfig(null), the getters fall back to fixed defaults: false for hot-spot
 * checks, null for the media, module and WeChat ids, 1 for the downloader type and 0 for the media
 * type. The permission, SDK-init, toast and progress-sync flags default to true.
 */
package app.ad.config;

import com.quadedor.news.ad.config.KNAdExportConfigBean;

public class AdExportConfigHolder {
    /**
     * 业务方配置信息
     */
    private static KNAdExportConfigBean sNkAdExportConfigBean;

    /**
     * 设置业务方配置
     *
     * @param configBean KNAdExportConfigBean
     */
    public static void setConfig(KNAdExportConfigBean configBean) {
        // Replaces the reference; passing null switches all getters back to their defaults.
        sNkAdExportConfigBean = configBean;
    }

    /**
     * 获得业务方配置
     *
     * @return KNAdExportConfigBean
     */
    public static KNAdExportConfigBean getConfig() {
        return sNkAdExportConfigBean;
    }

    /**
     * 判断是否需要广告屏蔽监测
     *
     * @return true/false（需要/不需要）
     */
    public static boolean isNeedAdvertisingHotSpots() {
        return sNkAdExportConfigBean == null ? false : sNkAdExportConfigBean.isNeedAdvertisingHotSpots;
    }

    /**
     * 获得媒体id
     *
     * @return 媒体id
     */
    public static String getMediaId() {
        return sNkAdExportConfigBean == null ? null : sNkAdExportConfigBean.mediaId;
    }

    /**
     * 获得模块id
     *
     * @return 模块id
     */
    public static String getModuleId() {
        return sNkAdExportConfigBean == null ? null : sNkAdExportConfigBean.moduleId;
    }

    /**
     * 获得下载器类型，未配置时为1
     *
     * @return 下载器类型
     */
    public static int getDownloaderType() {
        // Example: with no config this returns 1, and with a config whose downloaderType is 0 it
        // returns 0.
        return sNkAdExportConfigBean == null ? 1 : sNkAdExportConfigBean.downloaderType;
    }

    /**
     * 是否使用AAID
     */
    public static boolean isCanUseAaid() {
        // The permission flags default to true, so reading these identifiers is allowed until a
        // config turns it off.
        return sNkAdExportConfigBean == null ? true : sNkAdExportConfigBean.isCanUseAaid;
    }

    /**
     * 是否允许获取mccmnc
     */
    public static boolean isCanUseMccmnc() {
        return sNkAdExportConfigBean == null ? true : sNkAdExportConfigBean.isCanUseMccmnc;
    }

    /**
     * 是否允许获取wifiSsid
     */
    public static boolean isCanUseWifiSsid() {
        return sNkAdExportConfigBean == null ? true : sNkAdExportConfigBean.isCanUseWifiSsid;
    }

    /**
     * 是否允许获取androidId
     */
    public static boolean isCanUseAndroidId() {
        return sNkAdExportConfigBean == null ? true : sNkAdExportConfigBean.isCanUseAndroidId;
    }

    /**
     * 是否需要宿主初始化应用商店SDK
     */
    public static boolean isNeedInitAppStoreBySDK() {
        return sNkAdExportConfigBean == null ? true : sNkAdExportConfigBean.isNeedInitAppStoreBySDK;
    }

    /**
     * 获取是否显示下载提示toast
     */
    public static boolean isShowToast() {
        return sNkAdExportConfigBean == null ? true : sNkAdExportConfigBean.showToast;
    }

    /**
     * 是否在不可见时同步下载进度，默认 true
     */
    public static boolean isSyncDownloadProgressInVisible() {
        return sNkAdExportConfigBean == null ? true : sNkAdExportConfigBean.syncDownloadProgressInVisible;
    }

    /**
     * 获取微信小程序appId
     */
    public static String getWxAppId() {
        return sNkAdExportConfigBean == null ? null : sNkAdExportConfigBean.wxAppId;
    }

    /**
     * 获取媒体类型，未配置时为0
     */
    public static int getMediaType() {
        return sNkAdExportConfigBean == null ? 0 : sNkAdExportConfigBean.mediaType;
    }

}

/*
 * Holds the settings for one ad slot, and toString prints each of its fields.
 */
package com.quadedor.news.ad.config;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class KNAdExportConfigBean {

    /**
     * The id strings have no default and stay null until they are assigned.
     */
    public String moduleId;  // 广告模块id
    public String mediaId;  // 广告位id
    public int mediaType;  // 广告位类型
    public int downloaderType;  // 下载器类型
    public String wxAppId;  // 微信小程序id
    /**
     * Defaults to true, as do the last two flags. Every other boolean here defaults to false.
     */
    public boolean showToast = true;  // 是否显示toast
    /**
     * These device-identifier flags start as false, so each one must be set to true before it
     * takes effect.
     */
    public boolean isCanUseMccmnc;
    public boolean isCanUseAndroidId;
    public boolean isCanUseAaid;
    public boolean isCanUseWifiSsid;
    /**
     * immersiveScences and adkAdJumpLinkType default to 0 when they are not set.
     */
    public int immersiveScences;
    public boolean isNeedAdvertisingHotSpots;
    public int adkAdJumpLinkType;

    // 是否实时同步下载进度
    public boolean syncDownloadProgressInVisible = true;

    // 是否需要由SDK初始化应用商店，默认需要
    public boolean isNeedInitAppStoreBySDK = true;

    @Override
    public String toString() {
        // String fields are printed inside quotes, so an unset id shows as 'null'. All fifteen
        // fields appear in declaration order.
        return "KNAdExportConfigBean{"
                + "moduleId='" + moduleId + '\''
                + ", mediaId='" + mediaId + '\''
                + ", mediaType=" + mediaType
                + ", downloaderType=" + downloaderType
                + ", wxAppId='" + wxAppId + '\''
                + ", showToast=" + showToast
                + ", isCanUseMccmnc=" + isCanUseMccmnc
                + ", isCanUseAndroidId=" + isCanUseAndroidId
                + ", isCanUseAaid=" + isCanUseAaid
                + ", isCanUseWifiSsid=" + isCanUseWifiSsid
                + ", immersiveScences=" + immersiveScences
                + ", isNeedAdvertisingHotSpots=" + isNeedAdvertisingHotSpots
                + ", adkAdJumpLinkType=" + adkAdJumpLinkType
                + ", syncDownloadProgressInVisible=" + syncDownloadProgressInVisible
                + ", isNeedInitAppStoreBySDK=" + isNeedInitAppStoreBySDK
                + '}';
    }
}

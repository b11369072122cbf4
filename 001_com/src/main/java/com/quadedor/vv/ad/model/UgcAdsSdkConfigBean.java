/*
 * Configuration handed to an ads SDK: module and media ids, media and downloader types, switches
 * for which device identifiers may be read, the current scene, and two ad-config strings. toString
 * joins most fields into one readable line.
 */
package com.quadedor.vv.ad.model;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class UgcAdsSdkConfigBean {
    // 模块id
    public String moduleId;
    // 媒体id
    public String mediaId;
    // 媒体类型
    public int mediaType;
    // 下载器类型
    public int downloaderType;
    // 微信appid
    public String wxAppId;
    // 是否显示广告下载的toast提醒，默认true
    public boolean showToast = true;

    /**
     * These four booleans start false, so each identifier stays off unless set true; showToast is
     * the only field that starts true.
     */
    public boolean isCanUseMccmnc;
    public boolean isCanUseAndroidId;
    public boolean isCanUseAaid;
    public boolean isCanUseWifiSsid;

    // 当前场景
    public int immersiveScences;

    // 客户端下发广告配置
    public String clientAdConfig;
    //媒体侧下发的广告配置
    public String adConfigOutput;

    public boolean isTrustAd;

    public boolean isDebug;

    public int adkAdJumpLinkType;

    @Override
    public String toString() {
        // String fields are printed inside single quotes, so a null one appears as 'null'.
        return "UgcAdsSdkConfigBean{" +
                "moduleId='" + moduleId + '\'' +
                ", mediaId='" + mediaId + '\'' +
                ", mediaType=" + mediaType +
                ", downloaderType=" + downloaderType +
                ", wxAppId='" + wxAppId + '\'' +
                ", showToast=" + showToast +
                ", isCanUseMccmnc=" + isCanUseMccmnc +
                ", isCanUseAndroidId=" + isCanUseAndroidId +
                ", isCanUseAaid=" + isCanUseAaid +
                ", isCanUseWifiSsid=" + isCanUseWifiSsid +
                ", immersiveScences=" + immersiveScences +
                ", clientAdConfig='" + clientAdConfig + '\'' +
                ", adConfigOutput='" + adConfigOutput + '\'' +
                ", isTrustAd=" + isTrustAd +
                ", isDebug=" + isDebug +
                '}';
    }
}

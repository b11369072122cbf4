/*
 * Plain configuration holder handed out of the module, made of ids, type codes, permission flags
 * and several raw ad and search config strings. It has no behaviour beyond toString. Keep protects
 * it from shrinking, and the FindBugs unused-field check is switched off for it.
 */
package com.quadedor.vv.baselibrary.model;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 导出数据，配置信息
 * <p>
 * 实体类，不需要检查Field是否被使用，所以加此注解
 *
 */
@Keep
@SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class ExportUgcSdkConfigBean {

    // 在该Module内部配置的模块id
    public String moduleId;

    // 内容媒体号
    public String mediaId;

    // 媒体类型，2，头条新闻（包括小新闻和大新闻），3，小视频，4，大视频，5，娱乐新闻
    public int mediaType;

    // 0，内置的下载器，1，外部的下载器
    public int downloaderType;

    // 微信appId
    public String wxAppId;

    // 金刚区排序
    public String kxkSearchMultipleConfig;

    /**
     * Stored as an unparsed string, like the other config fields in this class.
     */
    public String kxkSearchHotConfig;

    public String kxkSearchDoubleColumnConfig;

    //播放页底部广告位Config
    public String clientNativeAdConfig;

    // 是否弹toast，默认是false
    public boolean showToast;

    /**
     * Left at 0 when never assigned, since it is a primitive int.
     */
    public int immersiveScences;

    // 渠道包是否可以使用Mccmnc，默认false
    public boolean isCanUseMccmnc;

    // 渠道包是否可以使用WifiSsid，默认false
    public boolean isCanUseWifiSsid;

    // 渠道包是否可以使用AndroidId，默认false
    public boolean isCanUseAndroidId;

    // 渠道包是否可以使用Aaid，默认false
    public boolean isCanUseAaid;

    /**
     * 穿山甲短视频广告配置
     */
    public String clientAdConfig;

    /**
     * 全屏广告配置
     */
    public String fullScreenAdConfig;

    /**
     * 全屏后验广告配置
     */
    public String fullScreenPosteriorAdConfig;

    /**
     * 剧集页广告配置
     */
    public String playletAdConfig;

    /**
     * 笔记详情页广告配置
     */
    public String notePageAdConfig;

    @Override
    public String toString() {
        // Prints only six fields and labels wxAppId as WXAppId. The config strings,
        // immersiveScences and the isCanUse flags are left out, so logs will not show them.
        return "ExportUgcSdkConfigBean{" +
                "moduleId='" + moduleId + '\'' +
                ", mediaId='" + mediaId + '\'' +
                ", mediaType=" + mediaType +
                ", downloaderType=" + downloaderType +
                ", WXAppId='" + wxAppId + '\'' +
                ", showToast=" + showToast +

                '}';
    }

}

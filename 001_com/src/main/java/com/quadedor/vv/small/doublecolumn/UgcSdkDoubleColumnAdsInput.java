/*
 * Plain request parameters for a double-column ad load, filled by callers through public fields.
 * The defaults mark the request as foreground, with pendant ads supported and layout style 2.
 * firstAccessTime is read from the ServerTimeHolder singleton when each instance is built, not
 * when the request is sent.
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;

import ugcbridge.ServerTimeHolder;

@Keep
public class UgcSdkDoubleColumnAdsInput {
    public String positionId;
    public String query;
    public String fromId;
    /**
     * 加载时间
     */
    public int loadTime;
    /**
     * 前后台信息，前台：1、后台：0
     */
    public int oStatus = 1;
    /**
     * 广告场景
     */
    public int adScene;
    public String extScene;
    /**
     * 宿主入口类型
     */
    public String hostEntrance;
    /**
     * 支持双列广告挂件
     */
    public int supportPendantAd = 1;
    /**
     * 支持刷新的次数
     */
    public int refreshCount;
    /**
     * 广告挂件布局尺寸
     */
    public int dldStyle = 2;
    /**
     * Also defaults to 1, like oStatus and supportPendantAd.
     */
    public int isOStatusMediaOpen = 1;
    /**
     * 请求ID
     */
    public String reqId;
    /**
     * 广告搜索补充信息
     */
    public String parameterJson;
    /**
     * 双列广告的首次请求时间
     */
    public long firstAccessTime = ServerTimeHolder.getInstance().getFirstAccessTime();
    /**
     * 安全检测签名
     */
    public String appstoreSecurityCode;
    /**
     * 广告联盟竞胜信息
     */
    public String biddingJson;
    /**
     * 快应用平台版本.
     */
    public String quickAppPVersion;
    public String quickAppPVersionName;
    /**
     * 游戏中心版本号.
     */
    public int gameCenterVersion;
    /**
     * 广告请求The User Agent
     */
    public String ua;
    public String isRequestAd;

}

package com.quadedor.news.ad.input;

import androidx.annotation.Keep;

/**
 * Kept from shrinking; ad requests default on as the string "1", download style defaults to 2, and
 * dislike support to 1.
 */
@Keep
public class KNJalveZaInput {
    public String reqId;
    public String hostEntrance;//入口
    public String positionId;//广告位id
    public int adScene;//广告场景
    public int loadTime;//第几次加载
    public String query;//查询词
    public String ua;//浏览器ua
    public String fromId;//渠道号
    public int refreshCount;//刷新次数
    public String sessionId;//广告请求id
    public String isRequestAd = "1";  //是否请求广告
    public String biddingJson;//竞价json字符串
    public String extScene;//扩展场景
    public int gameCenterVersion;//游戏中心版本
    public String parameterJson;//参数json
    public String cpid;//cpid
    public String wpId;//wpId
    public String quickAppPVersionName;//快应用的版本名
    /**
     * Left at 0 unless the caller sets it, since this is a primitive int.
     */
    public int quickAppPVersion;

    public int autoSlideUp;
    public int lockStatus;//锁屏状态
    public String appstoreSecurityCode;

    public int isOStatusMediaOpen = 1;
    public int dldStyle=2;//下载样式
    public int oStatus = 1;

    // 是否支持负反馈，1：支持，0：不支持
    public int supportNewDislike = 1;
}

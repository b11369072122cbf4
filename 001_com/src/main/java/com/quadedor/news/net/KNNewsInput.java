/*
 * Mutable parameter holder for a feed request, covering refresh type and count, request size,
 * session, upstream entrance and the ad-mixing flags. Every field is public and set directly by
 * callers. clone gives a shallow copy, so one request can be varied without changing the original.
 */
package com.quadedor.news.net;

import androidx.annotation.Keep;

import app.log4.LogUtil2;

@Keep
public class KNNewsInput implements Cloneable {

    public String reqId;

    // 刷新类型
    public Integer refreshType;
    // 请求条数
    public Integer requestNum;
    // 视频类型
    public Integer videoType;

    public int enterArticleType;
    // 推荐类型
    public Integer recType;
    // 会话ID
    public String sessionId;
    // 需要排除的视频id
    public String excludeOperateIds;
    // 第一个视频id
    public String firstEnterVideoId;
    // 请求时间
    public String requestTime;
    // 刷新计数
    public int refreshCount = 0;
    // 上游信息
    public String hostEntrance;
    // 服务端上报的上游信息
    public String serverHostEntrance;
    public String ugcReferral;

    // 是否需要请求广告
    public int needRequestAd;
    // 是否需要混排广告
    public int needAdMix;
    // 品牌广告在双列中的位置
    public int evneRelLocInDouble;
    // 轮播卡片广告位id
    public String carouselAdCardPositionId;
    // 轮播卡片广告位位置
    public int carouselAdCardLoc;
    // 轮播卡片位置
    public int carouselCardLoc;
    // 客户端导出物料请求信息
    public String exportAdMaterialRequest;
    // 导出物料请求信息
    public String exportAdMaterialRequestNormal;
    // 机型信息
    public String mobilUserModel;

    /**
     * Object.clone copies each field by value. String and Integer fields are immutable, so sharing
     * them between copies is harmless.
     */
    @Override
    public KNNewsInput clone() {
        KNNewsInput obj = null;
        // The class implements Cloneable, so super.clone does not throw here. If it ever did, the
        // warning is logged and null is returned.
        try {
            obj = (KNNewsInput) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil2.warnThrowable(e);
        }
        return obj;
    }
}

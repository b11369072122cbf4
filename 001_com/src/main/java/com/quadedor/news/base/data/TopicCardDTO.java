/*
 * Holds a carousel topic card's title, link and cover, plus reporting fields that
 * VideoDataFiller.fillTopicCard copies from the request context and a ctrInfo set by
 * fillCarouselCard.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

/**
 * 轮播卡片之话题卡片
 *
 * */
@Keep
public class TopicCardDTO {

    // 话题卡片内容
    public String topicTitle;
    public String link;
    public String cover;

    // 上报数据
    public String ctrInfo;
    public int sceneType;// 场景枚举
    public String realReqId;
    public String ugcReqId;
    public String ugcSessionId;
    public String serverTraceId;
    public String reqUrl;
    public int refreshCount; // 刷新次数
    public String requestTime; // 时间
    public String hostEntrance; // 供应商入口

}

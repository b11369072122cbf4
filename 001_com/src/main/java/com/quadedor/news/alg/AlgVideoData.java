/*
 * Plain holder of the fields for one video report; isFirstVideo is transient, so Java and Gson
 * serialization skip it and it stays a local marker.
 */
package com.quadedor.news.alg;

import androidx.annotation.Keep;

/**
 * alg 视频上报数据对象
 */
@Keep
public class AlgVideoData {
    public String reqId;
    // 资讯id
    public String itemId;
    public String src;
    public String traceId;
    public int pageFrom;
    public int sceneType;
    // 当为广告资源时，值为 1，不是广告时，值为0
    public int isAdContent;
    public String hostSource;
    public String hostEntrance;
    public int videoType; // 视频类型
    public String partnerVideoId; // 合作方视频id
    public int slideType;
    public long startTime;
    // 标记是否是第一个视频
    public transient boolean isFirstVideo;
}

/*
 * Plain holder of per-video fields for the recommendation side; unlike the action payloads it has
 * no Gson key annotations, so any Gson output uses the Java field names.
 */
package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 给算法的视频数据
 */
@Keep
@SuppressFBWarnings({ "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD" })
public class AlgVideoData {
    public String reqId;
    public String itemId; // 视频id
    public String traceId; // trace id
    public String src;
    public int isAdContent;
    public String partnerVideoId;
    public String hostSource;
    public String hostEntrance;
    public int videoType; // 视频类型

    public int sceneType;

    /**
     * 详情页来源
     */
    public int pageFrom;
    // Because it is transient, Gson and Java serialization both skip this flag.
    public transient boolean isFirstVideo;
    /**
     * 用来标识视频播放的真正开始时间
     */
    public long startTime;

    /**
     * 0=上滑
     * 1=下滑
     */
    public int slideType;
}

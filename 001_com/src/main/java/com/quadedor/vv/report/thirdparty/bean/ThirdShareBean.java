/*
 * Holds one third-party share report: the content id, its category, the share platform and the
 * entry point are set once by the constructor, while internalFlow and rootVideoId are public and
 * can be assigned directly on the instance.
 */
package com.quadedor.vv.report.thirdparty.bean;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 第三方分享上报
 */
@Keep
@SuppressFBWarnings({"URF_UNREAD_FIELD"})
public class ThirdShareBean extends ThirdBaseBean {
    public static final String EVENT_ID = "share";
    // -----------------------------------------------------------------------------------------------------------------
    //                                                                                                     变量

    // 内容id
    private String videoId;
    // 内容类型
    private String category;
    // 分享平台
    private String platform;
    // 分享入口
    private int from;
    // 是否内部流转
    public boolean internalFlow;
    // 根视频id
    public String rootVideoId;

    // The four private fields get their values only here and have no getters; internalFlow and
    // rootVideoId keep their defaults, false and null, unless assigned.
    public ThirdShareBean(String videoId, String category, String platform, int from) {
        this.videoId = videoId;
        this.category = category;
        this.platform = platform;
        this.from = from;
    }
}

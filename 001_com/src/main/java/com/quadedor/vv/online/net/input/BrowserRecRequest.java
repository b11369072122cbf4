/*
 * Request body for the browser's recommended video feed, carrying paging, device identity, user
 * context and search-word signals. The constructor sets only loadTimes; every other field is
 * assigned afterwards or keeps its default.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

@Keep
@SuppressFBWarnings(value = "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class BrowserRecRequest {
    public int mobilePhoneType;

    public int loadTimes;

    // 视频数目
    public Integer count;
    // 刷新标识
    public int refresh;

    public String udid;

    public String openudid;

    public String relatedImei;

    public String supportWordTypes;

    /**
     * replaceMobileUser starts at -1 and personalRecommend at 1, while the other ints start at 0.
     */
    public int replaceMobileUser = -1; // 默认-1

    public String clientFeatureValues;

    public String appId;

    public String videoAppId;

    public int personalRecommend = 1;

    public String location;

    public String docId;

    public String firstEnterVideoId;

    public String pushNewsUrl;

    public String pushNewsTitle;

    public String traceId;

    public List<String> featureValues;

    public String timeInterval;

    public String userToken;

    public String clickTimeStamp; // 最近一次点击的时间戳

    public String activityScene;// 用户当前活动场景

    public String clientSource;

    public String dmpTags;

    @SuppressFBWarnings("UUF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public int partner;

    public int enterFromVideoType;  // 从哪种类型视频进入

    public int startSource;  // 进入方式

    /**
     * sceneType, count and tabPartner are boxed, so unlike the primitive fields they can stay
     * null.
     */
    public Integer sceneType; // 场景类型

    public String language;

    private int highModel;

    public int searchWordSwitch; // 搜索词开关

    public int searchWordExposeCount; // 搜索词曝光次数

    public int recommendType; // 推荐类型

    public long firstAccessTime;

    public Integer tabPartner;

    /**
     * loadTimes is the only value a caller must supply to create a request.
     */
    public BrowserRecRequest(int times) {
        loadTimes = times;
    }
}

package com.quadedor.news.ad.input;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Kept from shrinking so field names survive; defaults of -1 play time and auto play 1 apply when
 * the sender leaves them unset.
 */
@Keep
public class KNAdLastExposureVideoInfo {
    // 标题
    public String title;
    // 视频ID
    public String videoId;
    //父标签
    public List<String> parentTags;
    //得分
    public double score;
    //时长
    public int duration;
    //刷新次数
    public int refreshCount;
    //播放时长
    public int playTime = -1;
    //播放完成比例
    public double playCompletionPercent;
    //是否自动播放
    public int isAutoPlay = 1;
    //播放的时间戳
    public long playTimeStamp;
    /**
     * 类型
     */
    public int type;
    /**
     * 反馈
     */
    public int feedback;
    /**
     * 点击
     */
    public int click;
    // 大分类
    public String magazineType;
}

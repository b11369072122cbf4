/*
 * Describes one recently exposed feed item with its viewing and interaction results, for
 * AdMaterialRequest's recent-exposure list.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LastExposureVideoInfo {
    public String title;
    public  String videoId;

    public int mixContentType = 0;

    public int type;

    public int duration = 0;             // 视频时长

    public String  score;

    /**
     * playTime defaults to -1 and isAutoPlay to 1 until the caller records actual values.
     */
    public int playTime = -1;            // 默认值：-1

    // 默认 1
    public int isAutoPlay = 1;

    public List<String> parentTags;

    /**
     *  播放完成百分比
     */
    public double playCompletionPercent;

    public int refreshCount;

    public int click;

    public int feedback;

    public long playTimeStamp;
}

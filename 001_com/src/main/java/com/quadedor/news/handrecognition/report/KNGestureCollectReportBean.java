package com.quadedor.news.handrecognition.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 手势采集数据
 */
@Keep
public class KNGestureCollectReportBean {
    // 左手滑动个数
    @SerializedName("left_hand_count")
    public int leftHandCount;
    // 右手滑动个数
    @SerializedName("right_hand_count")
    public int rightHandCount;
    // 全部滑动个数
    @SerializedName("total_count")
    public int totalCount;
    // 最后一次滑动手型
    @SerializedName("last_slide_type")
    public int lastHandType;
}

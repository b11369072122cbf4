package com.quadedor.news.autoplay.dynamicpicture.monitreport;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.news.autoplay.KNNewsAutoPlayDataBigReportBean;

/**
 * Monitoring report of one dynamic cover in the double column feed: the play report fields plus
 * the node at which the dynamic play ended.
 */
@Keep
public class KNNewsDynamicMonitReportBean extends KNNewsAutoPlayDataBigReportBean {
    // 动态播放节点
    @SerializedName("dynamic_play_node")
    public int dynamicPlayNode;
}

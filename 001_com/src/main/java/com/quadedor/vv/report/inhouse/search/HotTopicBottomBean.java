/*
 * Holds one hot-list topic button shown at the bottom of search results, as public fields written
 * under the snake_case keys in their annotations.
 */
package com.quadedor.vv.report.inhouse.search;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * @apiNote 搜索结果页面底部热榜的话题按钮
 */
@Keep
public class HotTopicBottomBean {
    // 热榜id
    @SerializedName("hotrank_id")
    public String hotRankId;

    // 热榜名称
    @SerializedName("hotrank_name")
    public String hotRankName;

    @SerializedName("pos_id")
    public int posId;

    @SerializedName("up_id")
    public String upId;

    @SerializedName("up_source")
    public String upSource;
}

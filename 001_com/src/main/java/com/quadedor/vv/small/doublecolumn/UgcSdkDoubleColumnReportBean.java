/*
 * Report payload that Gson writes under the annotated keys, plus alg_id and host_entrance
 * inherited from ReportBaseBean. Several Java names differ from their keys: requestType is
 * time_type, likeState is click_state, type is content_type_magazine and position is
 * content_position. Match server data by key, not by field name. duration has no annotation, so it
 * uses its field name. Counts and timestamps are held as Strings.
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcSdkDoubleColumnReportBean extends ReportBaseBean {
    /**
     * 数据请求类型
     */
    @SerializedName("time_type")
    public String requestType;
    /**
     * 数据请求时间戳
     */
    @SerializedName("time")
    public String requestTime;
    @SerializedName("cache_type")
    public String cacheType;
    /**
     * 内容项在页面中暴露次数
     */
    @SerializedName("expose_count")
    public String exposeCount;
    @SerializedName("cover_id")
    public String coverId;
    /**
     * This key is camelCase and identical to the field name, unlike the snake_case keys around it.
     */
    @SerializedName("ctrInfo")
    public String ctrInfo;
    @SerializedName("host_source")
    public String hostSource;
    /**
     * 双列身份页面sessionid
     */
    @SerializedName("double_column_session_id")
    public String doubleColumnSessionId;
    /**
     * 数据请求失败类型
     */
    @SerializedName("damage_info")
    public String damageInfo;
    @SerializedName("config_str")
    public String configStr;
    /**
     * ugc段视频时长.
     */
    public String duration;
    /**
     * This field and isDynamicPlay are ints, so they default to 0 and are written even when never
     * set, whereas unset String fields stay null.
     */
    @SerializedName("is_have_dynamic_cover")
    public int isHaveDynamicCover;
    /**
     * 动态播放命中
     */
    @SerializedName("is_dynamic_play")
    public int isDynamicPlay;
    /**
     * 当前用户点赞状态
     */
    @SerializedName("click_state")
    public String likeState;
    /**
     * 页面离开时有效内容项数量
     */
    @SerializedName("leave_item_count")
    public String leaveItemCount;
    /**
     * 作品类型
     */
    @SerializedName("content_type_magazine")
    public String type;
    /**
     * 视频id
     */
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("dislike_tag")
    public String dislikeTag;
    /**
     * 负反馈类型
     */
    @SerializedName("dislike_type")
    public String dislikeType;
    /**
     * 服务端访问ID
     */
    @SerializedName("request_id")
    public String requestId;
    /**
     * 负反馈内容
     */
    @SerializedName("use_reason")
    public String useReason;
    @SerializedName("res_id")
    public String resId;
    @SerializedName("shielding_options")
    public String shieldingOptions;
    /**
     * 内容位置
     */
    @SerializedName("content_position")
    public String position;
}

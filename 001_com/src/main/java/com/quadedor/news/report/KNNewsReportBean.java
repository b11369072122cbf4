/*
 * Wide report record whose fields cover list exposure, clicks, dislikes, ads, dynamic covers,
 * cards and double-column sessions, on top of ReportBaseBean's entrance and algorithm ids. Most
 * fields map to snake_case keys via SerializedName. fileFlag, userEventTime, duration and
 * checkDuration carry none, so a default Gson serializer writes them under their Java names.
 * Callers fill only the fields an event needs, so an unset String stays null and an unset int
 * reads 0.
 */
package com.quadedor.news.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class KNNewsReportBean extends ReportBaseBean {

    @SerializedName("time")
    public String requestTime;// 请求时间

    @SerializedName("res_id")
    public String resId;// 头像id 资源ID

    @SerializedName("time_type")
    public String requestType;// 时间类型

    @SerializedName("damage_info")
    public String damageInfo;// 异常信息 后端工单用到，客户端原样上报，类型为字符串

    @SerializedName("dislike_type")
    public String dislikeType;// 不喜欢类型  0点内容，1点负反馈原因

    @SerializedName("dislike_tag")
    public String dislikeTag;// 不喜欢内容 tag

    @SerializedName("content_id")
    public String contentId;// 内容 id

    @SerializedName("cover_id")
    public String coverId;// 封面图 id

    @SerializedName("materialids_id")
    public String materialId;// 物料 id

    /**
     * position is a String, so callers convert the slot number; for example, slot 6 is sent as
     * "6".
     */
    @SerializedName("content_position")
    public String position;// 位置信息（第几坑）position为6、12等

    @SerializedName("list_click_type")
    public String clickType;// 列表点击类型，1点击title，2点击封面图

    @SerializedName("token")
    public String token;// 内容 token

    @SerializedName("request_id")
    public String requestId;// 请求ID 每次下拉获取新列表，生成唯一的请求ID	字符串

    @SerializedName("alg_concat_id")
    public String algConcatId;// 封面图封面图的 request_id 和territory原样封装上报，类型为字符串

    @SerializedName("row2_content_type")
    public String type;// 内容类型

    @SerializedName("advertise_id")
    public String advertiseId;// 广告id ，用于将同一广告不同广告位的点击与曝光串联

    @SerializedName("ad_session_id")
    public String adSessionId;// 广告回话id，用于将同一广告席位的点击与曝光串联，一次下拉或翻页就有一个ad_session_id。

    /**
     * The JSON key here is camelCase adStyle, unlike the snake_case keys around it. An unset value
     * reports as 0, the same as the default non-big-image style.
     */
    @SerializedName("adStyle")
    public int adStyle;// 广告在列表中的类型
    // 0：默认（非广告大图）
    // 1：小图
    // 2：大图（按钮不可点击）
    // 3：大图 + Feed图片下滑区域

    @SerializedName("hotrank_list_content_id")
    public String hotRankContentList;// 热榜笔记id返回字符串

    @SerializedName("host_source")
    public String hostSource;// 广告来源，切分广告与内容库模块

    /**
     * Per the note, leaving at the 5th item is reported as "4".
     */
    @SerializedName("leave_item_count")
    public String leaveItemCount;// 第几条离开时，记得减1，类型为字符串

    @SerializedName("cache_type")
    public String cacheType;// 表示数据是否来源于缓存，取值：1-走网络，2-取缓存，3-缓存+网络,4-取热替缓存,5-首刷取热替缓存。类型为：字符串

    /**
     * The dynamic-cover flags are 1/0 ints, so an unset flag is reported exactly like 0, meaning
     * none or off.
     */
    @SerializedName("is_have_dynamic_cover")
    public int isHaveDynamicCover;// 是否有动态封面 1为有，0为无，仅针对封面图

    @SerializedName("is_dynamic_play")
    public int isDynamicPlay;// 是否命中动态封面播放 1为命中，0为未命中，仅针对封面图

    @SerializedName("dynamic_first_category")
    public int dynamicFirstCategory;// 命中的动态卯动小类别 1为节气，2为旅游，3为美食，4为潮流渐变，5为下班笔记，6为提示卡，7为热点跟踪，8为影片赏析

    @SerializedName("dynamic_cover_switch")
    public int dynamicCoverSwitch;// 动态封面开关，1为开启，0为未开启

    @SerializedName("config_str")
    public String configStr;// 动态封面命中实验下发的contig_str，没有为空字符串


    /**
     * The Java name keeps the JSON spelling card_pos; the key is card_pos either way.
     */
    @SerializedName("card_pos")
    public int card_pos;// 卡片位置


    @SerializedName("card_num")
    public int cardNum;// 卡片数量

    @SerializedName("card_size")
    public int cardSize;// 单个（坑位）卡片大小

    @SerializedName("tag_name")
    public String tagName;// 卡片标签名

    @SerializedName("page_from_magazine")
    public String pageFromMagazine;// 横滑 = 1，上下滑 = 0

    @SerializedName("use_reason")
    public String useReason;// 刷新原因

    @SerializedName("expose_count")
    public String exposeCount;// 列表曝光个数

    @SerializedName("double_column_session_id")
    public String doubleColumnSessionId;// 双列会话id

    @SerializedName("double_column_type")
    public String doubleColumnType;// 双列id

    /**
     * The key stays camelCase ctrInfo.
     */
    @SerializedName("ctrInfo")
    public String ctrInfo;// adStyle の CTR

    public int fileFlag;// 图片还是视频内容（0图片1视频5直播 ）

    @SerializedName("shielding_options")
    public String shieldingOptions;// 屏蔽选项

    @SerializedName("advertise_positionid_id")
    public String advertisePositionId;// 新的广告位id，用于广告归因、套路曝光、套路点击


    @SerializedName("click_state")
    public String likeState;// 该内容点赞的操作，点赞或点赞取消


    /**
     * userEventTime is a boxed Long, so unlike the int fields it stays null when unset.
     */
    public Long userEventTime;


    /**
     * The JSON key is just dur, not a longer snake_case name.
     */
    @SerializedName("dur")
    public String autoCardExposeDur;// 自动滑动卡组/合集/图集/专题卡片的停留时长（200ms，1000ms，2000ms）

    /**
     * duration and checkDuration have no exclusion in this class, so a default Gson serializer
     * also writes them under those names.
     */
    public String duration;// 视频时长 内部使用

    public String checkDuration;// 内部使用
}

/*
 * Holds one report for a switch between landscape and portrait playback, serialized through the
 * Gson key on each field. The five CHANGE_TYPE constants are the strings "1" to "5" for
 * changeType, and they are strings because changeType is a String. Nothing here checks that
 * changeType holds one of them. Most fields are strings, while isClearScreen, refreshCnt and
 * playPosition are ints that serialize as 0 when left unset.
 */
package com.quadedor.vv.report.fullPlayer;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class FullPlayerDataReportBean {

    /**
     * 横竖屏切换原因：点按图标
     */
    public static final String CHANGE_TYPE_CLICK_ICON = "1";
    /**
     * 横竖屏切换原因：自动切换
     */
    public static final String CHANGE_TYPE_AUTO = "2";
    /**
     * 横竖屏切换原因：点击返回
     */
    public static final String CHANGE_TYPE_CLICK_BACK = "3";
    /**
     * 横竖屏切换原因：点击up位切换（自身为横屏时点击up位切换上报的是竖屏）
     */
    public static final String CHANGE_TYPE_CLICK_UPLOADER = "4";
    /**
     * 横竖屏切换原因：强制退出
     */
    public static final String CHANGE_TYPE_FORCE_EXIT = "5";

    /**
     * Only the key pos_id reaches the report; the m prefix in the Java name is not part of it.
     */
    @SerializedName("pos_id")
    public String mPosId;

    /**
     * 横竖屏切换时间
     */
    @SerializedName("cur_time")
    public String curTime;

    /**
     * 横屏播放时长（毫秒）
     */
    @SerializedName("landscape_duration")
    public String landscapeDuration;

    /**
     * landscape_trace_id
     * 每次进入横屏模式时生成唯一标识，其他屏幕模式下均上报之前进入横屏时生成的ID
     */
    @SerializedName("landscape_trace_id")
    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public String landscapeTraceId;

    /**
     * 上个页面 id
     */
    @SerializedName("page_source_id")
    public String pageSourceId;

    /**
     * 上报页面 id
     * videofeeds:全屏沉浸feeds页面
     * videodetail:全屏沉浸详情页面
     */
    @SerializedName("current_page_id")
    public String pagerId;

    @SerializedName("up_id")
    public String upId;

    @SerializedName("content_id")
    public String contentId;

    /**
     * 横竖屏切换原因
     * 1:点按图标
     * 2:自动切换
     * 3:点击返回
     * 4:点击up位切换（自身为横屏时点击up位切换上报的是竖屏）
     * 5:强制退出
     */
    @SerializedName("landscape_change_type")
    public String changeType;

    /**
     * play_time and video_time are stored as strings, so callers convert and format values before
     * assigning them; no unit is applied here.
     */
    @SerializedName("play_time")
    public String playTime;

    @SerializedName("video_time")
    public String videoTime;

    /**
     * 清屏开关
     */
    @SerializedName("is_clearscreen_mode")
    public int isClearScreen;

    /**
     * 播放速度
     */
    @SerializedName("play_speed")
    public String playSpeed;

    /**
     * 刷新次数
     */
    @SerializedName("refresh_cnt")
    public int refreshCnt;

    /**
     * 横竖屏切换时的播放进度
     */
    @SerializedName("play_pos")
    public int playPosition;

    /**
     * 请求id
     */
    @SerializedName("request_id")
    public String requestId;

    /**
     * alg_id，算法id
     */
    @SerializedName("alg_id")
    public String algId;

    /**
     * 上报当前进入的up主来自于当前feeds the end流/顶部横滑视频流, 还是别的卡片
     * 内容来源，端侧透传
     */
    @SerializedName("up_source")
    public String upSource;

}

/*
 * Report payload for the bind activity entrance, with its exposure and click event ids kept as
 * constants. Callers set the public fields, and Gson serializes them under the snake_case keys
 * given. The stage and type fields take the codes listed on them. dp is the only field without a
 * SerializedName, so Gson writes it under its field name.
 */
package com.quadedor.vv.small.detail.detailpage.view.userarea;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BindActivityReportBean {

    /**
     * Exposure and click event ids passed along with this bean when reporting.
     */
    public static final String BIND_ACTIVITY_ENTRANCE_EXPOSURE = "004|120|02|203";
    public static final String BIND_ACTIVITY_ENTRANCE_CLICK = "004|120|01|203";

    /**
     * 绑定页来源
     */
    @SerializedName("detail_page_source")
    public String pageSourceId;
    /**
     * 视频id
     */
    @SerializedName("content_id")
    public String contentId;
    /**
     * 当前页启动来源
     */
    @SerializedName("current_page_id")
    public String currentPageId;
    /**
     * up主来源
     */
    @SerializedName("up_source")
    public String upSource;
    /**
     * up_id
     */
    @SerializedName("up_id")
    public String upId;
    @SerializedName("activity_id")
    public String activityId;

    /**
     * 1：未绑定时 2:已绑定时
     */
    @SerializedName("presentation_stage")
    public int presentationStage;

    /**
     * 1:未绑定时-引导绑定BI弹窗
     * 2:未绑定时-引导绑定BI气泡
     * 3:已绑定时-引导下载BI弹窗
     * 4:已绑定时-引导下载BI气泡
     */
    @SerializedName("presentation_type")
    public int presentationType;

    /**
     * 游戏referrer
     */
    @SerializedName("game_referrer")
    public String gameReferrer;

    /**
     * 安装应用市场包名
     */
    public String dp;

    /**
     * 是否自动下载
     */
    @SerializedName("is_auto_download")
    public int isAutoDownload;

}

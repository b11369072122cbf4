/*
 * Carries one report about content playback in a double-column list. Gson writes each public field
 * under the key given in its SerializedName annotation, so renaming a field leaves the output
 * unchanged but editing an annotation changes it. Every field is a String except pageScene, which
 * is an int.
 */
package com.quadedor.vv.uploader.uploaderdetail.dynamicpicture;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/*
 *
 * 双列显示汇报
 *
 */
@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class UgcSdkDoubleColumnDynamicReportBean {

    // 内容ID
    @SerializedName("content_id")
    public String videoId;

    // 图集、视频、图文在列表中的位置
    @SerializedName("content_position")
    public String position;

    // 本次双列会话唯一标识
    @SerializedName("double_column_session_id")
    public String doubleColumnSessionId;

    // 页面位置及来源
    @SerializedName("host_entrance")
    public String hostEntrance;

    // 页面来源(上级页面)
    @SerializedName("host_source")
    public String hostSource;

    //广告标识
    @SerializedName("is_ad")
    public String isAd;

    // 算法ID
    @SerializedName("alg_id")
    public String algId;

    // 首贴ID
    @SerializedName("cover_id")
    public String coverId;

    // 播放地址
    @SerializedName("play_url")
    public String playUrl;

    // 页面类型
    @SerializedName("page_scene")
    public int pageScene;


    /**
     * The error code and the message below are both strings, so any numeric code has to be
     * converted before it is assigned.
     */
    @SerializedName("play_fail_error_code")
    public String playFailErrorCode;

    @SerializedName("play_fail_error_msg")
    public String playFailErrorMsg;
}

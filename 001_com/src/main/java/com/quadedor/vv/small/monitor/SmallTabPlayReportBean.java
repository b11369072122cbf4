/*
 * Report payload for one play session on the small video tab, written by Gson under the snake_case
 * keys from the SerializedName annotations. Beyond the content id, leave stage and result codes,
 * most fields are long values keyed by creation, resume, leave and list-loading steps.
 */
package com.quadedor.vv.small.monitor;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class SmallTabPlayReportBean {
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("fragment_leave")
    public long fragmentLeave;
    @SerializedName("leave_stage")
    public int leaveStage;
    @SerializedName("play_time")
    public long playTime;
    @SerializedName("video_played")
    public long videoPlayed;

    @SerializedName("channel_fragment_create")
    public long channelFragmentCreate;
    @SerializedName("item_view_create")
    public long itemViewCreate;
    @SerializedName("export_tab_fragment_create")
    public long exportTabFragmentCreate;
    @SerializedName("main_fragment_create")
    public long mainFragmentCreate;
    @SerializedName("resume_time")
    public long resumeTime;
    @SerializedName("handle_play_video")
    public long handlePlayVideo;
    @SerializedName("item_view_leave")
    public long itemViewLeave;
    @SerializedName("leave_time")
    public long leaveTime;
    @SerializedName("load_video_list_start")
    public long loadVideoListStart;
    @SerializedName("load_video_list_end")
    public long loadVideoListEnd;

    // 加载视频列表接口返回码
    @SerializedName("load_vide_list_result")
    public int loadVideListResult;

    /**
     * Has no SerializedName, so Gson writes it under the field name "result".
     */
    public int result;

    @SerializedName("resume_to_leave_time")
    public long resumeToLeaveTime;

    /**
     * Gson writes this as a JSON true/false value under the annotated key.
     */
    @SerializedName("is_use_share_cached")
    public boolean isUseShareCached;
}

/*
 * Holds one first-video playback report as public fields that other code fills in and then
 * serializes, with each @SerializedName giving the key written for that field. The fields are
 * status flags held as ints, sizes and timestamps held as longs, and one content id string. There
 * is no logic or validation between them.
 */
package com.quadedor.vv.report.firstvideo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ExportFirstVideoReportBean {

    //1.是否拉取到了视频面推荐结果，1为未拉取到视频面推荐结果，0为拉取到视频面推荐结果
    @SerializedName("is_unread_cache")
    public int isUnreadCache;

    //2.是否是拉取推荐接口
    @SerializedName("is_interface_preload")
    public int isInterfacePreload;

    //3.是否是命中模型缓存进行预播放的
    @SerializedName("is_cache_preload")
    public int isCachePreload;


    //4.视频面调用player.start()到本次播放结束缓存的数据量
    @SerializedName("playstart_cache_size")
    public long playStartCacheSize;

    //5.本次播放首先请求的视频id
    @SerializedName("first_content_id")
    public String firstContentId;

    //6.首坑视频来源,1为gallery，0为L2
    @SerializedName("first_video_src")
    public int firstVideoSrc;

    //7.进入页面时间
    @SerializedName("entrypage_expo_time")
    public long entryPageExpoTime;

    //8.首坑请求起始时间
    @SerializedName("rec_reqstart_time")
    public long recReqStartTime;

    //9.首坑请求结束时间
    @SerializedName("rec_reqend_time")
    public long recReqEndTime;

    //10.首帧视频开始时间
    @SerializedName("videodetail_expo_time")
    public long videoDetailExpoTime;

    //11.视频面播放器创建开始时间
    @SerializedName("playercreate_start_time")
    public long playerCreateStartTime;

    //12.视频面播放器callback时间
    @SerializedName("player_callback_time")
    public long playerCallbackTime;

    //13.视频面播放器Start时间
    @SerializedName("player_playstart_time")
    public long playerPlayStartTime;

    //14.首帧是否拉取800预下载，0未拉取，1为拉取
    @SerializedName("800download_status")
    public int eightDownloadStatus;

    //15.首帧800开始预下载时间,没有为-1
    @SerializedName("800download_start_time")
    public long eightDownloadStartTime;

    //16.首帧800预下载结束时间,没有为-1
    @SerializedName("800download_end_time")
    public long eightDownloadEndTime;


    //17.首帧请求状态，0请求因时间长废弃，1请求成功，2为进卡时取消的请求
    @SerializedName("rec_req_status")
    public int recReqStatus;

    //18.段落场景位置，1原生进入，0同框进入
    @SerializedName("scene_src")
    public int sceneSrc;
}

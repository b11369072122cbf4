/*
 * Wraps the playback engine's full report with app-side fields such as request ids, author, video
 * length and stream format. create copies the engine's values into a new instance, and the caller
 * then fills the app-side fields before the bean is serialized.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SinglePlayerFullBean extends com.vivo.playengine.model.report.SinglePlayerFullBean {

    // 请求时间
    @SerializedName("request_dt")
    public String requestDt;

    // 当前请求id
    @SerializedName("request_id")
    public String requestId;

    @SerializedName("real_req_id")
    public String realReqId;

    // 当前up的id
    @SerializedName("up_id")
    public String upId;

    // 当前up的来源
    @SerializedName("up_source")
    public String upSource;

    // 视频时长
    @SerializedName("video_time")
    public int vTime;

    // 当前播放的视频是否已经做过转码了.
    @SerializedName("is_transCoding")
    public int videoIsTransCoding;

    /**
     * These stream properties are not filled by create, whereas the inherited cWidth, cHeight,
     * cBitrate, cVideoFormat and cFps are copied from the engine bean.
     */
    @SerializedName("fps")
    public int sFps;

    @SerializedName("codec")
    public String sCodec;

    @SerializedName("bitrate")
    public float sBitrate;

    @SerializedName("width")
    public int sWidth;

    @SerializedName("height")
    public int sHeight;

    /**
     * These declarations hide the engine bean's same-named fields, so the assignments in create
     * land here, not in the inherited ones.
     */
    @SerializedName("caton_time_1s")
    public int catonTime1s;    //卡顿时长

    @SerializedName("caton_count_1s")
    public int catonCount1s;   //卡顿次数

    /**
     * create fills this from the engine bean's finalFail field.
     */
    @SerializedName("is_final_fail")
    public int isFinalFail;

    @SerializedName("alg_id")
    public String algId;

    /**
     * create does not touch the bitrate-selection strings below.
     */
    @SerializedName("select_speed")
    public String speed;

    @SerializedName("has_multi_bitrate")
    public String hasMultiBitrate;

    @SerializedName("use_multi_bitrate")
    public String useMultiBitate;

    @SerializedName("use_lower_bitrate")
    public String useLowerBitrate;

    @SerializedName("select_index")
    public String selectIndex;

    @SerializedName("has_lower_bitrate")
    public String hasLowerBitrate;

    @SerializedName("definition")
    public String sDefinition;

    /**
     * Throws NullPointerException if bean is null, because the first copy reads its contentId.
     */
    public static SinglePlayerFullBean create(com.vivo.playengine.model.report.SinglePlayerFullBean bean) {
        // Uses the implicit no-argument constructor, so every app-side field starts as null or
        // zero.
        SinglePlayerFullBean outfullBean = new SinglePlayerFullBean();
        // Copies the engine bean's values onto the new instance field by field; a field added to
        // the engine bean needs its own line here, or it will be missing from the report.
        outfullBean.contentId = bean.contentId;
        outfullBean.netwokInfo = bean.netwokInfo;
        outfullBean.avInfo = bean.avInfo;
        outfullBean.proxyInfo = bean.proxyInfo;
        outfullBean.stateInfo = bean.stateInfo;
        outfullBean.isExit = bean.isExit;
        outfullBean.position = bean.position;
        outfullBean.useProxy = bean.useProxy;
        outfullBean.cacheSizeWhenOpen = bean.cacheSizeWhenOpen;
        outfullBean.isPreload = bean.isPreload;
        outfullBean.errMsg = bean.errMsg;
        outfullBean.traceId = bean.traceId;
        outfullBean.isPlay = bean.isPlay;
        outfullBean.firstRenderTime = bean.firstRenderTime;
        outfullBean.leaveDuration = bean.leaveDuration;
        outfullBean.catonTime1s = bean.catonTime1s;
        outfullBean.catonCount1s = bean.catonCount1s;
        outfullBean.catonCountSeek1s = bean.catonCountSeek1s;
        outfullBean.catonTimeSeek1s = bean.catonTimeSeek1s;
        outfullBean.catonCountNoSeek1s = bean.catonCountNoSeek1s;
        outfullBean.catonTimeNoSeek1s = bean.catonTimeNoSeek1s;
        outfullBean.catonCountReplay1s = bean.catonCountReplay1s;
        outfullBean.catonTimeReplay1s = bean.catonTimeReplay1s;
        outfullBean.videoDetailId = bean.videoDetailId;

        outfullBean.cWidth = bean.cWidth;
        outfullBean.cHeight = bean.cHeight;
        outfullBean.cBitrate = bean.cBitrate;
        outfullBean.cVideoFormat = bean.cVideoFormat;
        outfullBean.cFps = bean.cFps;
        outfullBean.isFinalFail = bean.finalFail;
        return outfullBean;
    }

}

/*
 * Collects player audio/video stage timestamps for one playback, from start and sniffing through
 * prepare, decode and first frame, all as strings.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PlayerSdkAVBean {
    /**
     * Every field starts as "-1", so a stage that was never recorded still serializes with that
     * value instead of null.
     */
    @SerializedName("start_play")
    public String startPlayTime = "-1";

    @SerializedName("sniff_start")
    public String sniffVideoStartTime = "-1";

    @SerializedName("sniff_end")
    public String sniffVideoEndTime = "-1";

    @SerializedName("on_prepared")
    public String onPreparedTime = "-1";

    /**
     * Video and audio decoding each have their own start and end pair.
     */
    @SerializedName("decode_v_start")
    public String decodeVideoStartTime = "-1";

    @SerializedName("decode_v_end")
    public String decodeVideoEndTime = "-1";

    @SerializedName("decode_a_start")
    public String decodeAudioStartTime = "-1";

    @SerializedName("decode_a_end")
    public String decodeAudioEndTime = "-1";

    @SerializedName("first_frame")
    public String firstFrameTime = "-1";

    // 解封装耗时
    @SerializedName("format_unpack")
    public String formatUnpack = "-1";

    // 编解码器初始化开始时间
    @SerializedName("codec_init_start")
    public String codecInitStart = "-1";

    // 编解码器初始化结束时间
    @SerializedName("codec_init_end")
    public String codecInitEnd = "-1";
}

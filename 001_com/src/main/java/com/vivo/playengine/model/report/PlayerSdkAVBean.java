/*
 * A plain data holder written to JSON by Gson. Every field starts as the text "-1" and is
 * overwritten once its stage is reached, so an untouched stage is written as "-1" instead of being
 * left out of the JSON.
 */
package com.vivo.playengine.model.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Audio/video stage timestamps of one playback as the player SDK reports them (milliseconds, as
 * text); "-1" marks a stage that was never reached. The keys shared with the app-side bean
 * (com.quadedor.vv.report.inhouse.single.PlayerSdkAVBean) keep its serialized names.
 */
@Keep
public class PlayerSdkAVBean {
    @SerializedName("start_play")
    public String startPlayTime = "-1";

    @SerializedName("sniff_start")
    public String sniffVideoStartTime = "-1";

    @SerializedName("sniff_end")
    public String sniffVideoEndTime = "-1";

    @SerializedName("on_prepared")
    public String onPreparedTime = "-1";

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

    @SerializedName("format_unpack")
    public String formatUnpack = "-1";

    public String videoCodecInitStart = "-1";

    public String videoCodecInitEnd = "-1";

    public String audioCodecInitStart = "-1";

    public String audioCodecInitEnd = "-1";

    public String codecSetSurface = "-1";

    public String codecFirstFrameTime = "-1";

    public String openUrlStart = "-1";

    public String openUrlEnd = "-1";

    public String setSurface = "-1";

    public String sniffReadDataStartTime = "-1";

    public String sniffReadDataEndTime = "-1";

    public String decodeNothingRead = "-1";

    public String useProxy = "-1";

    public String userCallStartPlay = "-1";

    public String userSetSurface = "-1";

    public String userFirstFrameTime = "-1";
}

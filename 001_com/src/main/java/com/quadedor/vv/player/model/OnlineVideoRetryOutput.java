/*
 * Response body of the play-URL request. Gson fills the play block and status from the "play" and
 * "status" keys and the volume fields by their own names; the retry model reads only getPlay().
 */
package com.quadedor.vv.player.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OnlineVideoRetryOutput {
    @SerializedName( "play")
    private Play mPlay;
    @SerializedName(value = "status")
    private Integer mStatus;

    public Play getPlay() {
        return mPlay;
    }

    public Integer getStatus() {
        return mStatus;
    }

    public void setPlay(Play play) {
        mPlay = play;
    }

    public void setStatus(Integer status) {
        mStatus = status;
    }

    /**
     * 音量表现
     */
    public String meanVolume;
    public String maxVolume;
    public int volumeType;
}

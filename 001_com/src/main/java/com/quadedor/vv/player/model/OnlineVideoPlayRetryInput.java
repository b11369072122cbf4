/*
 * Request body for the play-URL retry call. Gson writes mVideoId as "videoId" and mVideoUniqueKey
 * as "videoDetailId", next to partnerVideoId, the error classification and the JSON-encoded
 * browser request.
 */
package com.quadedor.vv.player.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OnlineVideoPlayRetryInput {

    public static int ERROR_TYPE_INVALID = 1;
    public static int ERROR_TYPE_PLAY = 2;
    /**
     * 未知错误
     */
    public static int ERROR_TYPE_UNKNOW = 3;

    @SerializedName( "videoId")
    private String mVideoId;
    /**
     * videoUniqueKey
     */
    @SerializedName( "videoDetailId")
    public String mVideoUniqueKey;

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }

    @SerializedName( "partnerVideoId")
    public String partnerVideoId;

    /**
     * 直接上送: JsonUtils.encode(browserPlayUrlRequest)
     *
     */
    public String browserRequestString;

    public int errorType;

    /**
     * Set by the retry model to 403 for "203403" and 404 for "203404", and to 0 for any other
     * code.
     */
    public int httpCode;

    public String source;

    public OnlineVideoPlayRetryInput(String videoId, String videoDetailId) {
        mVideoId = videoId;
        mVideoUniqueKey = videoDetailId;
    }
}

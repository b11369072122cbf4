/*
 * Plain data for a live room: room id, content type, anchor id, avatar and stream URL, each bound
 * to a JSON key.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LiveRoomInfo {
    //直播间id编号
    @SerializedName("roomId")
    public String mRoomId;

    /**
     * Kept as a String; no code here restricts which values it can hold.
     */
    @SerializedName("liveContentType")
    public String mLiveContentType;

    //主播id
    @SerializedName("anchorId")
    public String mAnchorId;

    //头像
    @SerializedName("avatar")
    public String mAvatar;

    //流地址
    @SerializedName("videoUrl")
    public String mVideoUrl;
}

package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.Videos;

//0：正常（默认），1:先审后发,视频待发布，禁止播放;2:云端下架,视频状态禁止播放;3:屏蔽,视频不存在;4:云端下架，禁止播放;5:权力保护，禁止播放;6:待删除，禁止播放;-1:状态异常，视频不存在
@Keep
public class VideoStateQueryOutput {

    //视频实体一些字段
    @SerializedName("videoBO")
    public Videos mVideos;

    //状态，0.正常，1.不正常
    @SerializedName("isExist")
    public int mIsExist;

    //0：正常（默认），1:先审后发,视频待发布，禁止播放;2:云端下架,视频状态禁止播放;3:屏蔽,视频不存在;4:云端下架，禁止播放;5:权力保护，禁止播放;6:待删除，禁止播放;-1:状态异常，视频不存在
    @SerializedName("status")
    public int mStatus;
}

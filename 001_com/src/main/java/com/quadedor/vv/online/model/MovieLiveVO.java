/*
 * Summary of a movie live room: avatars of top viewers, the total audience as a long, the title,
 * the episode label and top comments.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The audience count is a long here, unlike the int in LiveAuditoriumVo.
 */
@Keep
public class MovieLiveVO {

    //用户头像
    @SerializedName("topNAuditoriumAvatar")
    public List<String> mTopNAuditoriumAvatar;

    //观众总数
    @SerializedName("auditoriumCount")
    public long mAuditoriumCount;

    //电影标题
    @SerializedName("movieTitle")
    public String mMovieTitle;

    //分集
    @SerializedName("episode")
    public String mEpisode;

    //弹幕内容
    @SerializedName("topNComment")
    public List<String> mTopNComment;

}

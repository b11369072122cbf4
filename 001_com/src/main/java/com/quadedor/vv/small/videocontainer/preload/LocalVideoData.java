/*
 * Plain data holder for one video's author, title, music, engagement counts and playback size.
 * Gson fills it from snake_case JSON keys through SerializedName, while nickname and title match
 * keys by their field names. @Keep stops shrinking from removing or renaming the fields that Gson
 * reads by reflection.
 */
package com.quadedor.vv.small.videocontainer.preload;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LocalVideoData {
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("video_id")
    public String videoId;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("identity_type")
    public int identityType;
    public String nickname;
    public String title;
    @SerializedName("music_name")
    public String musicName;
    @SerializedName("play_count")
    public int playCount;
    @SerializedName("like_count")
    public int likeCount;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("share_count")
    public int shareCount;
    /**
     * Playback dimensions stay 0 when the JSON omits them, since they are primitive ints.
     */
    @SerializedName("play_width")
    public int playWidth;
    @SerializedName("play_height")
    public int playHeight;
}

/*
 * Gson model of an H5 video page. videos and hasMore are read from JSON, and mOnlineVideos has no
 * @SerializedName, so Gson maps it only under its field name.
 */
package com.quadedor.vv.small.videocontainer.secondary.webpager;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.output.BaseVideoOutput;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

@Keep
public class H5VideoListOutput extends BaseVideoOutput{
    @SerializedName("videos")
    public List<Videos> videos;

    public List<OnlineVideo> mOnlineVideos;

    /**
     * true:有下一页, false:已经到底了
     */
    @SerializedName("hasMore")
    public boolean mHasMore;
}

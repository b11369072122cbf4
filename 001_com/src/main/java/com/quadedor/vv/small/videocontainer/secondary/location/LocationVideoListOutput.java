/*
 * Gson model of a location video page. The raw videos and the hasMore flag are read from JSON.
 * mOnlineVideos has no @SerializedName, so Gson maps it only under its own field name.
 */
package com.quadedor.vv.small.videocontainer.secondary.location;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.output.BaseVideoOutput;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

@Keep
public class LocationVideoListOutput extends BaseVideoOutput{


    @SerializedName("videos")
    public List<Videos> videos;


    public List<OnlineVideo> mOnlineVideos;

    @SerializedName("hasMore")
    public boolean mHasMore;



}

/*
 * Maps one page of aggregate videos. It adds paging state, media details, and two video lists (raw
 * Videos and OnlineVideo) to the fields of BaseVideoOutput.
 */
package com.quadedor.vv.small.aggregate.net.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.MediaInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.output.BaseVideoOutput;
import com.quadedor.vv.online.storage.OnlineVideo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

/**
 * 混合聚合视频列表
 */
@Keep
@SuppressFBWarnings({"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD"})
public class AggregateVideoListOutput extends BaseVideoOutput {
    @SerializedName("hasMore")
    public boolean hasMore;
    public int cursor;
    public String pcursor;
    public MediaInfo media;
    public List<Videos> videos;
    // Sits beside videos as a second list for the same page in another type; nothing in this class
    // keeps the two lists in step.
    public List<OnlineVideo> mOnlineVideos;
    public String fromVideoId;
}

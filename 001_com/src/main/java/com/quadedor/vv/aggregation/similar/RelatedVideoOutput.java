/*
 * One page of related videos: whether more exist, the offset, a play count and the video list,
 * each with a getter and setter.
 */
package com.quadedor.vv.aggregation.similar;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class RelatedVideoOutput {

    @SerializedName("hasMore")
    private boolean mHasMore;

    @SerializedName("offset")
    private int mOffset;

    @SerializedName("playCount")
    private long mPlayCount;

    /**
     * Null when the response has no videos key; getVideos returns this same list, so changes made
     * by a caller change this object.
     */
    @SerializedName("videos")
    private List<Videos> mVideos;

    public int getOffset() {
        return this.mOffset;
    }

    public long getPlayCount() {
        return this.mPlayCount;
    }

    public List<Videos> getVideos() {
        return this.mVideos;
    }

    public boolean isHasMore() {
        return this.mHasMore;
    }

    public void setHasMore(boolean z) {
        this.mHasMore = z;
    }

    public void setOffset(int i) {
        this.mOffset = i;
    }

    public void setPlayCount(long j) {
        this.mPlayCount = j;
    }

    public void setVideos(List<Videos> list) {
        this.mVideos = list;
    }
}

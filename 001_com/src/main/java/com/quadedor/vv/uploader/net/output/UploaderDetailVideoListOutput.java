/*
 * Response model for one page of an uploader's videos. It extends BaseVideoOutput with an integer
 * more-pages indicator, a paging cursor, the parsed video list and aggregation info. It also holds
 * a second video list of another type that is not read from the response.
 */
package com.quadedor.vv.uploader.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.AggregationInfoBean;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.output.BaseVideoOutput;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

@Keep
public class UploaderDetailVideoListOutput extends BaseVideoOutput {
    public int hasMore;  // (0:无更多 1:有更多）
    public List<AggregationInfoBean> aggregationInfoList;
    /**
     * Cursor string returned with the page; UploaderListInput carries a field of the same name for
     * the request side.
     */
    public String pcursor;
    public List<Videos> videos;
    /**
     * Marked transient, so Java serialization skips it and Gson does too by default. It stays null
     * after parsing until setOnlineVideos is called.
     */
    public transient List<OnlineVideo> onlineVideos;

    public List<AggregationInfoBean> getAggregationInfoList() {
        return aggregationInfoList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public List<OnlineVideo> getOnlineVideos() {
        return onlineVideos;
    }

    public String getPcursor() {
        return pcursor;
    }

    public List<Videos> getVideos() {
        return videos;
    }

    public void setAggregationInfoList(List<AggregationInfoBean> aggregationInfoList) {
        this.aggregationInfoList = aggregationInfoList;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setOnlineVideos(List<OnlineVideo> onlineVideos) {
        this.onlineVideos = onlineVideos;
    }

    public void setPcursor(String pcursor) {
        this.pcursor = pcursor;
    }

    public void setVideos(List<Videos> videos) {
        this.videos = videos;
    }

}

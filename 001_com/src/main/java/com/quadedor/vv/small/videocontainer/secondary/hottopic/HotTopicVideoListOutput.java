package com.quadedor.vv.small.videocontainer.secondary.hottopic;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.output.BaseVideoOutput;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/**
 * 热点话题视频列表
 */
@Keep
public class HotTopicVideoListOutput extends BaseVideoOutput {

    /**
     * 下次开始时传入的值
     */
    public int lastRankSeq;

    /**
     * forward=1，正向滑动时，表示是否有分页
     * forward=2，逆向滑动时，表示是否有新内容
     */
    public boolean hasMore;

    /**
     * forward返回值
     * 加载方向
     */
    public int forward;

    /**
     * 视频列表
     */
    public List<Videos> videos;

    /** The videos of this page after conversion, set by the loader once the response arrives. */
    public List<OnlineVideo> response;

    public List<OnlineVideo> getResponse() {
        return response;
    }

    public void setResponse(List<OnlineVideo> response) {
        this.response = response;
    }
}

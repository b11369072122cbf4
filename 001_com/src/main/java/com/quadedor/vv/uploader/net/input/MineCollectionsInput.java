/*
 * Holds the paging parameters for the user's collections list request. There is one shared page
 * number and page size, plus a separate page size for each content kind and an optional session
 * id.
 */
package com.quadedor.vv.uploader.net.input;

import androidx.annotation.Keep;

/**
 * Function : 用户-我的收藏列表接口提交参数
 */
@Keep
public class MineCollectionsInput {

    public int pageNum;
    public int pageSize;
    public int videoPageSize;
    public int locationPageSize;
    public int aggregationPageSize;
    public int topicPageSize;

    /**
     * Neither constructor touches these four defaults. Every request therefore asks for 10 long
     * videos and 40 templates, props and music per page unless a caller overwrites the public
     * fields.
     */
    public int longVideoSize = 10;
    public int templatePageSize = 40;
    public int propPageSize = 40;
    public int musicPageSize = 40;
    //是否查询收藏短视频
    private boolean supportQueryShortVideo = true;
    public String sessionId;

    /**
     * Leaves the video, location, aggregation and topic page sizes at 0 and sessionId at null.
     */
    public MineCollectionsInput(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public MineCollectionsInput(int pageNum, int pageSize, int videoPageSize,
                                int locationPageSize, int aggregationPageSize,
                                int topicPageSize, String sessionId) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.videoPageSize = videoPageSize;
        this.locationPageSize = locationPageSize;
        this.aggregationPageSize = aggregationPageSize;
        this.topicPageSize = topicPageSize;
        this.sessionId = sessionId;
    }
}

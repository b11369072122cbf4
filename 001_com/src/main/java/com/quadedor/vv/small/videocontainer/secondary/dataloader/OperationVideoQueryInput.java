/*
 * Query for the operation video list: a page index, a string of video ids and two flags asking for
 * private and invalid videos.
 */
package com.quadedor.vv.small.videocontainer.secondary.dataloader;

import androidx.annotation.Keep;

@Keep
public class OperationVideoQueryInput {
    /**
     * 分页
     */
    public int pageIndex;

    /**
     * 视频ids
     */
    public String videoIds;

    public boolean needPrivacyVideo;

    public boolean needUnValidVideo;
}

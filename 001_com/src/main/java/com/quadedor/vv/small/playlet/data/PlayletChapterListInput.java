/*
 * Request body for the chapter query; @Keep stops code shrinking from removing or renaming its
 * fields.
 */
package com.quadedor.vv.small.playlet.data;

import androidx.annotation.Keep;

/**
 * 批量查询剧集列表的 请求
 */
@Keep
public class PlayletChapterListInput {

    public String playletId;

    /**
     * 是否需要获取单集视频详情的标识
     */
    public boolean needVideoDetail;

    /**
     * 请求剧集的起始位置
     */
    public int startIndex;

    /**
     * 请求剧集的结束位置
     */
    public int endIndex;
}

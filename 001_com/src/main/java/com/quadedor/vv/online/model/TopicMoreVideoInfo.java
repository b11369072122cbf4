/*
 * Holds a topic's id and title with a video's sequence number, the video count and a long heat
 * value, as public fields with no logic.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

@Keep
public class TopicMoreVideoInfo {
    public String topicId;

    public String title;

    /**
     * 视频序号
     */
    public int videoSeq;

    /**
     * 视频个数
     */
    public int videoNum;

    /**
     * 热度值
     */
    public long hotVal;
}

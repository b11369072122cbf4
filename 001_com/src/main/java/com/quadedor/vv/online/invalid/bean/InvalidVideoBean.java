/*
 * Groups the liked user's id, the like source, an integer video type and the video id; the single
 * four-argument constructor fills them in that declared order.
 */
package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

/**
 * 删除视频Bean
 *
 */
@Keep
public class InvalidVideoBean {

    public String beLikedUserId;

    /**
     * 喜欢来源
     */
    public String source;

    /**
     * 视频类型
     */
    public int type;

    public String videoId;

    public InvalidVideoBean(String beLikedUserId, String source, int type, String videoId) {
        this.beLikedUserId = beLikedUserId;
        this.source = source;
        this.type = type;
        this.videoId = videoId;
    }
}

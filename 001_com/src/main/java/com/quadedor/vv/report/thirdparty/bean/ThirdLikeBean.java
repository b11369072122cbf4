/*
 * Like report for one video, built through a chain of three constructors that each add one more
 * optional value.
 */
package com.quadedor.vv.report.thirdparty.bean;

import androidx.annotation.Keep;

//新增 liked 指标
@Keep
public class ThirdLikeBean extends ThirdBaseBean {
    public static final String EVENT_ID = "liked";
    public static final int STATE_LIKE = 1;
    public static final int STATE_DISLIKE = 2;

    public String videoId; //视频id
    public int category; //视频分类
    public int liked; //是否依次点赞
    public String rootVideoId;
    public Object ext;
    public String from;//表示点赞发生的源tag，刷页点赞， 打底拉底点赞

    /**
     * Maps the boolean to STATE_LIKE 1 or STATE_DISLIKE 2, so an unlike is sent as 2 rather than
     * 0.
     */
    public ThirdLikeBean(String videoId, int category, boolean isLiked) {
        this.videoId = videoId;
        this.category = category;
        this.liked = isLiked ? STATE_LIKE : STATE_DISLIKE;
    }

    public ThirdLikeBean(String videoId, int category, boolean isLiked, Object ext) {
        this(videoId, category, isLiked);
        this.ext = ext;
    }

    /**
     * Stores from as text, so 5 becomes "5"; the shorter constructors leave from null.
     */
    public ThirdLikeBean(String videoId, int category, boolean isLiked, Object ext, int from) {
        this(videoId, category, isLiked, ext);
        this.from = String.valueOf(from);
    }
    public boolean internalFlow;

}

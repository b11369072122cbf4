package com.quadedor.news.ad.input;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Kept from shrinking so field names stay stable; each entry describes one video recommended on
 * the previous screen.
 */
@Keep
public class KNAdLastRecommendVideoInfo {
    // 标题
    public String title;
    // 视频ID
    public String videoId;
    //顶级分类
    public List<String> topCategory;
    //播放数
    public long playCount;
    //时长
    public int duration;
    //视频标签
    public String videoTag;
    //点赞数
    public long likedCount;
    //关注数
    public long followedCount;
    //评论数
    public long commentCount;
    //转发数
    public long sharedCount;
    //状态
    public int status;
}

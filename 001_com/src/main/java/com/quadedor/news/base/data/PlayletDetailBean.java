package com.quadedor.news.base.data;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 短剧详情Bean
 *
 * */
@Keep
public class PlayletDetailBean {
    /**
     * Value of materialType that marks an original playlet.
     */
    public static final int ORIGINAL = 2;
    public String recordNumber; // 剧的备案号
    public int totalNum; // 集数
    public int collectCounts;
    public long createTime; // 创建时间
    public List<String> category; // 分类
    public List<String> fcCategory; // 其他顶级分类
    public String firstEpisodeId; //  首集id
    public String introduction; // 	剧介绍
    public String ivideoPlayletId; // 唯一id
    public String lastPlayletId; // 最后一集id
    public int episode; // 第几集
    public String name; // 	剧名
    public String playletId; // 客户端用来播放的id
    public String playletCover; // 	剧封面
    public String coverWap;
    public int originNum; //  原总集数
    public String source; // 媒资id
    public int status; // 状态。
    public String videoId; // 内容id
    public long updateTime; // 更新时间
    /**
     * The three from* fields are overwritten by VideoDataFiller from the carrying KNVideo on every
     * fill.
     */
    public String fromUgcReqId; // 来源内容的ugcReqId，回传
    public String fromUgcAlgId; // 来源内容的ugcAlgId，回传
    public String fromContentId; // 来源内容的contentId，回传
    public int userCollected;
    public List<String> tags;
    public boolean isOver; // 是否完结
    /**
     * Compared with ORIGINAL in KNVideo.isOriginPlaylet.
     */
    public int materialType; // 素材类型 2：原创
}

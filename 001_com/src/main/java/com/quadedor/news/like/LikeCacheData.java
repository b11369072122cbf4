/*
 * Public-field record for one cached like: a storage key, content and episode identifiers, the
 * like type, liked time as a long, source, a useHost flag that starts false, and material type.
 */
package com.quadedor.news.like;

import androidx.annotation.Keep;

@Keep
public class LikeCacheData {

    /**
     * storage key
     */
    public String pName;

    public int videoType;

    public String videoId;

    /**
     * 三合一视频id
     */
    public String ivideoPlayletId;

    /**
     * 三合一视频的剧集id
     */
    public String playletId;

    /**
     * 三合一视频的集数
     */
    public String episodeNum;

    /**
     * 三合一视频的剧集总数
     */
    public String totalNum;

    public int type;

    /**
     * 点赞时间
     */
    public long likedTime;
    
    public String source;

    /**
     * 使用host
     */
    public boolean useHost = false;

    /**
     * 素材类型
     */
    public String materialType;
}

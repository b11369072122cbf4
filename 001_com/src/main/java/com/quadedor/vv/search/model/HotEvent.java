/*
 * Serializable data holder for one hot-search event: name, heat, rank order, topic and subject
 * ids, entry target, access time and an attached online video. The fixed serialVersionUID keeps
 * stored forms readable while the fields stay compatible.
 */
package com.quadedor.vv.search.model;

import androidx.annotation.Keep;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.io.Serializable;

@Keep
public class HotEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 类型
     */
    public int type;
    public String tag;
    /**
     * 热度
     */
    public String heat;
    /**
     * 热搜名
     */
    public String hotEventName;

    /**
     * 进入热点的详情页面的入口
     */
    public String hotEventEntry;

    /**
     * 话题id
     */
    public String hotEventId;

    public String subjectName;
    public String subjectId;

    public long accessTime;

    /**
     * 热搜的排位顺序
     */
    public int seq;

    public int hotScore;

    // 是否已上报过ad
    public boolean hasAdReported;
    public OnlineVideo onlineVideo;
}

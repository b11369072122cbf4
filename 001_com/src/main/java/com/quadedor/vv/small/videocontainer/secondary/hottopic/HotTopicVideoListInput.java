package com.quadedor.vv.small.videocontainer.secondary.hottopic;

import androidx.annotation.Keep;

/**
 * 热点话题视频列表
 */
@Keep
public class HotTopicVideoListInput {

    /**
     * 话题id
     */
    public String topicId;

    /**
     * 模块id
     */
    public String moduleId;

    /**
     * 话题版本
     */
    public String version;

    /**
     * 分页大小
     */
    public int size;

    /**
     * 榜单下标序值
     */
    public int rankSeq;

    /**
     * 加载方向
     * 1：向后加载更多，2：向前加载
     */
    public int forward;

}

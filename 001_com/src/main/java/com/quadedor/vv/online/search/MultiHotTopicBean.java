/*
 * Models a hot search topic in three nested levels: the topic, its HotTopicModule list, and each
 * module's HotTopicModuleInfo entries, each of which wraps one video. Every level is marked @Keep
 * so that code shrinking leaves these types in place.
 */
package com.quadedor.vv.online.search;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class MultiHotTopicBean {

    public int hotVal;
    public String topicName;
    public int listType;
    public String topicId;
    public String h5Url;
    public String version;
    /**
     * May be null or empty when the topic has no modules, so callers should check it before
     * iterating.
     */
    public List<HotTopicModule> moduleList;

    @Keep
    public static class HotTopicModule {
        public String moduleId;
        public String title;
        public int moduleType;
        public boolean hasMore;
        public String artificialTitle;
        public List<HotTopicModuleInfo> moduleInfoList;
    }

    @Keep
    public static class HotTopicModuleInfo {
        public String moduleId;
        public String title;
        public String contentId; //内容ID
        public String source; //内容来源
        public int sort; // 排序
        public String subEventName; //事件id
        /**
         * This is a boxed Long, so it stays null when no timestamp is given instead of defaulting
         * to 0.
         */
        public Long publishTime; //发布时间戳
        public Videos videoInfo; //视频信息
        public int jump; // 是否跳转详情
    }

}

/*
 * Hot-topic entry data nested three levels: a topic with id, name, page url and heat holds
 * modules, and each module holds info items that point to a video, source, sort order and times.
 */
package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;

import java.util.List;

/**
 * 话题热榜入口
 */
@Keep
public class MultiHotTopicBean {

    public String topicId;
    public String topicName;
    public String h5Url;
    public int hotVal;
    public List<HotTopicModule> moduleList;
    public String version;
    public int listType;

    /**
     * Static nested classes carry no reference to an outer instance, so each can be built on its
     * own.
     */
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
        public String subEventName;
        public String contentId;
        public Videos videoInfo;
        public String source;
        public int sort;
        public int jump;
        public long publishTime;
        public long progressTime;
    }
}

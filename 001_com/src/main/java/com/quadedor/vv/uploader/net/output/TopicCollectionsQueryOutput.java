/*
 * Response model for collected topics. It keeps the regular topics apart from the invalid ones and
 * has a more-pages flag but no count field.
 */
package com.quadedor.vv.uploader.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.uploader.minecollections.beans.TopicDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Function : 查询用户收藏的失效话题
 */

@Keep
public class TopicCollectionsQueryOutput {

    public boolean hasMore;
    public List<TopicDetailBean> topics;
    /**
     * Only the invalid list gets an empty default. getTopics returns null when the key is missing,
     * while getInvalidTopics returns an empty list.
     */
    public List<TopicDetailBean> invalidTopics = new ArrayList<>();

    public List<TopicDetailBean> getInvalidTopics() {
        return invalidTopics;
    }

    public List<TopicDetailBean> getTopics() {
        return topics;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setInvalidTopics(
            List<TopicDetailBean> invalidTopics) {
        this.invalidTopics = invalidTopics;
    }

    public void setTopics(List<TopicDetailBean> topics) {
        this.topics = topics;
    }
}

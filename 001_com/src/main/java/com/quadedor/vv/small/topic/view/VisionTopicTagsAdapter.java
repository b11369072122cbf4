/*
 * Adapter for a topic's tag list. It registers one tag delegate under view type 1 and passes it
 * the listener for tag interactions, then calls addDebugDelegate, so the tag delegate is
 * registered first.
 */
package com.quadedor.vv.small.topic.view;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.online.storage.VisionTopicTag;
import com.quadedor.vv.small.topic.TopicTagListener;

import delegate.VisionTopicTagDelegate;

/**
 * 话题标签列表 adapter
 */
public class VisionTopicTagsAdapter extends MultiItemTypeAdapter<VisionTopicTag> {

    public VisionTopicTagsAdapter(Context context, TopicTagListener topicTagListener) {
        super(context);
        addItemViewDelegate(1, new VisionTopicTagDelegate(topicTagListener));
        addDebugDelegate();
    }
}

/*
 * An exposure-tracking adapter with a single delegate under view type 13. isShowLabel chooses
 * between the label delegate and the plain item delegate; only the plain one gets pageLink and
 * fromSearch.
 */
package com.quadedor.vv.small.topic;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;

import delegate.UgcTopicItemDelegate;
import delegate.UgcTopicLabelItemDelegate;

import provider.ContextProvider;

public class UgcTopicAdapter extends CommonExposeAdapter<OnlineVideo> {

    public UgcTopicAdapter(Context context, String pageLink, String tag, ContextProvider contextProvider, String topicId, boolean isShowLabel, TopicItemCallback itemCallback, boolean fromSearch) {
        // The true passed here is a base-class option that this adapter never changes.
        super(context, "UgcTopicAdapter", true);
        if (isShowLabel) {
            addItemViewDelegate(13, new UgcTopicLabelItemDelegate(context, tag, contextProvider, topicId, itemCallback));
        } else {
            addItemViewDelegate(13, new UgcTopicItemDelegate(context, pageLink, tag, contextProvider, topicId, itemCallback, fromSearch));
        }
    }
}

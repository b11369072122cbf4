package com.quadedor.vv.small.topic;

/**
 * A tag of the topic page was tapped; pos is its index in the tag list.
 */
public interface TopicTagListener {

    void onClick(int pos);
}

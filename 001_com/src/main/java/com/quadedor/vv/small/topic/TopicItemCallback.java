package com.quadedor.vv.small.topic;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * A video of a topic list was tapped.
 */
public interface TopicItemCallback {

    void onItemClick(int videoIndex, OnlineVideo video);
}

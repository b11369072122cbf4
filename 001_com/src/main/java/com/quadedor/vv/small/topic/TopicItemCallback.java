package com.quadedor.vv.small.topic;

import android.view.View;

import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * A video of a topic list was tapped.
 */
public interface TopicItemCallback {

    void onItemClick(int videoIndex, OnlineVideo video);

    /** Where the tapped video's cover sits, for the transition into the detail page; null for none. */
    default ImageBean getImageBean(View view, OnlineVideo video, int position) {
        return null;
    }
}

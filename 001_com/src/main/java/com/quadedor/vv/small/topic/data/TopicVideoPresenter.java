package com.quadedor.vv.small.topic.data;

import android.content.Intent;

import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.secondary.VideoDetailListPresenter;

/** The detail list of a page opened from a topic (page source 24). */
public class TopicVideoPresenter extends VideoDetailListPresenter {

    private final int pageFrom;

    public TopicVideoPresenter(ContainerView view, Intent intent, int pageFrom) {
        super(view, intent);
        this.pageFrom = pageFrom;
    }

    public int getPageFrom() {
        return pageFrom;
    }
}

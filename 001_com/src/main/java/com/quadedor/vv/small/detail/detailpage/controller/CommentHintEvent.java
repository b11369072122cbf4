package com.quadedor.vv.small.detail.detailpage.controller;

import com.quadedor.vv.online.storage.OnlineVideo;

/** The comment hint of the page must follow the video's comment state (e.g. comments forbidden). */
public class CommentHintEvent {
    public OnlineVideo onlineVideo;

    public CommentHintEvent(OnlineVideo onlineVideo) {
        this.onlineVideo = onlineVideo;
    }
}

package com.quadedor.vv.small.fullplayer;

/**
 * A page of the full-screen pager was selected; pageId is the video id it shows.
 */
public class PageSelectEvent {
    public final String pageId;

    public PageSelectEvent(String pageId) {
        this.pageId = pageId;
    }
}

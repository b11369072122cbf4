package com.quadedor.vv.uploader.uploaderdetail.view;

/** The works tab of one uploader page (activityHash) scrolls to the playing video. */
public class PlayingPositionEvent {
    public final int activityHash;

    public PlayingPositionEvent(int activityHash) {
        this.activityHash = activityHash;
    }
}
